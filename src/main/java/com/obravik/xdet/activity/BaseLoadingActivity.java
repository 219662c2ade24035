/*
 * Wraps whatever layout resource is passed to setContentView in a FrameLayout that stacks it with
 * loading, network-error and empty overlay views, and keeps one of the four visible at a time.
 * setContentView inflates all four views, starts in the loading state, and only then hands the
 * frame to the superclass. The public state setters either apply the state at once or post a
 * message to MyHandler after delayTime milliseconds (666 by default). The handler looks up the
 * activity through a weak reference and calls the matching "Now" method. The error view's click
 * listener can be set before or after setContentView.
 */
package com.obravik.xdet.activity;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obravik.xdet.R;

import java.lang.ref.WeakReference;

/**
 * 它只能用setContentView(R.layout.login) 而不能用setContentView(View view).
 */
public class BaseLoadingActivity extends BaseActivity {
	/**
	 * Message codes sent with sendEmptyMessageDelayed; MyHandler's handleMessage compares msg.what
	 * against them to pick the state to apply.
	 */
	private static final int WHAT_EMPTY = 0;
	private static final int WHAT_SUCCESS = 1;
	private static final int WHAT_NET_ERROR = 2;
	/**延迟显示*/
	private boolean isDelayNeeded = true;
	/**延时时间（单位：毫秒）*/
	private int delayTime = 666;

	private FrameLayout flParent;
	private View viewUser;
	private View viewLoading;
	private View viewNetError;
	private View viewEmpty;

	private View.OnClickListener netErrorClickListener;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
	 * the delayed state changes run on that thread.
	 */
	private MyHandler mHandler = new MyHandler(this);

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		flParent = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		flParent.setLayoutParams(lp);

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Views added later are drawn on top, so the user's content sits at the bottom and the
		// three overlays cover it in the order loading, net error, empty.
		viewUser = inflater.inflate(layoutResID, null);
		flParent.addView(viewUser);
		viewLoading = inflater.inflate(R.layout.include_loading, null);
		flParent.addView(viewLoading, lp);
		viewNetError = inflater.inflate(R.layout.include_net_error, null);
		flParent.addView(viewNetError, lp);
		// netErrorClickListener is still null here unless setNetErrorClickListener ran first; that
		// setter re-applies the listener once this view exists.
		viewNetError.findViewById(R.id.iv_include_net_error)
				.setOnClickListener(netErrorClickListener);
		viewEmpty = inflater.inflate(R.layout.include_empty, null);
		flParent.addView(viewEmpty, lp);

		// The loading state is set before the frame is attached, so the user's view is never shown
		// before a later state call.
		setStateLoading();
		super.setContentView(flParent);
	}

	/**
	 * Applied directly rather than through the handler, so it takes effect at once even while
	 * delay is enabled.
	 */
	public void setStateLoading() {
		if(viewLoading != null) viewLoading.setVisibility(View.VISIBLE);
		if(viewNetError != null) viewNetError.setVisibility(View.INVISIBLE);
		if(viewEmpty != null) viewEmpty.setVisibility(View.INVISIBLE);
		if(viewUser != null) viewUser.setVisibility(View.INVISIBLE);
	}

	/**
	 * With the defaults, the error view appears 666 ms after this call, and the loading view stays
	 * visible until then.
	 */
	public void setStateNetError() {
		if(isDelayNeeded){
			mHandler.sendEmptyMessageDelayed(WHAT_NET_ERROR,delayTime);
		}else{
			setStateNetErrorNow();
		}
	}

	public void setStateEmpty() {
		if(isDelayNeeded){
			mHandler.sendEmptyMessageDelayed(WHAT_EMPTY,delayTime);
		}else{
			setStateEmptyNow();
		}
	}

	public void setStateSuccess() {
		if(isDelayNeeded){
			mHandler.sendEmptyMessageDelayed(WHAT_SUCCESS,delayTime);
		}else{
			setStateSuccessNow();
		}
	}

	/**
	 * Each "Now" method makes exactly one of the four views VISIBLE; INVISIBLE keeps the hidden
	 * views' layout space.
	 */
	protected void setStateNetErrorNow() {
		if(viewLoading != null) viewLoading.setVisibility(View.INVISIBLE);
		if(viewNetError != null) viewNetError.setVisibility(View.VISIBLE);
		if(viewEmpty != null) viewEmpty.setVisibility(View.INVISIBLE);
		if(viewUser != null) viewUser.setVisibility(View.INVISIBLE);
	}

	protected void setStateEmptyNow() {
		if(viewLoading != null) viewLoading.setVisibility(View.INVISIBLE);
		if(viewNetError != null) viewNetError.setVisibility(View.INVISIBLE);
		if(viewEmpty != null) viewEmpty.setVisibility(View.VISIBLE);
		if(viewUser != null) viewUser.setVisibility(View.INVISIBLE);
	}

	protected void setStateSuccessNow() {
		if(viewLoading != null) viewLoading.setVisibility(View.INVISIBLE);
		if(viewNetError != null) viewNetError.setVisibility(View.INVISIBLE);
		if(viewEmpty != null) viewEmpty.setVisibility(View.INVISIBLE);
		if(viewUser != null) viewUser.setVisibility(View.VISIBLE);
	}

	/**
	 * Works before setContentView by storing the listener, and after it by also attaching it to
	 * the error image at once.
	 */
	public void setNetErrorClickListener(View.OnClickListener netErrorClickListener) {
		this.netErrorClickListener = netErrorClickListener;
		if(viewNetError != null){
			viewNetError.findViewById(R.id.iv_include_net_error)
					.setOnClickListener(netErrorClickListener);
		}
	}

	/**
	 * Static with a weak reference, so a pending delayed message does not keep a finished activity
	 * reachable.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<BaseLoadingActivity> activityWeakReference;
		public MyHandler(BaseLoadingActivity activity) {
			activityWeakReference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			//Activity 未被回收时才处理
			BaseLoadingActivity activity = activityWeakReference.get();
			// If the activity has already been collected, the message is dropped and no view is
			// touched.
			if(activity != null){
					if (msg.what == WHAT_EMPTY) {
						activity.setStateEmptyNow();
					} else if (WHAT_NET_ERROR == msg.what) {
						activity.setStateNetErrorNow();
					} else if (WHAT_SUCCESS == msg.what) {
						activity.setStateSuccessNow();
					}
			}
		}
	}

}
