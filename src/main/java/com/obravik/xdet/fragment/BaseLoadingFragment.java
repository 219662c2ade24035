/*
 * Wraps a subclass layout in a frame stacked with loading, network-error and empty views, and
 * switches which one is visible. onCreateView inflates all four, shows the loading view and binds
 * the subclass's annotated fields. Each state method then makes exactly one of the four visible
 * and the rest invisible. Loading is applied at once, while success, empty and network-error are
 * posted to a handler and applied after delayTime milliseconds. The retry listener is kept in a
 * field so it reaches the error view whether it is set before or after that view exists.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply their content layout through getLayoutId and report load results through the
 * public setState methods.
 */
public abstract class BaseLoadingFragment extends BaseFragment {
    /**
     * Message codes for the delayed state changes. MyHandler maps each code to its matching Now
     * method.
     */
    private static final int WHAT_EMPTY = 0;
    private static final int WHAT_SUCCESS = 1;
    private static final int WHAT_NET_ERROR = 2;

    private View viewLoading;
    private View viewEmpty;
    private View viewNetError;
    /**
     * Root of the subclass layout, visible only in the success state.
     */
    private View viewUser;
    private FrameLayout flParent;

    /**
     * Never reassigned in the shown code, so the public success, empty and error setters always go
     * through mHandler.
     */
    private boolean isDelayNeeded = true;
    /**
     * The delay in milliseconds applied to those posted state changes.
     */
    private int delayTime = 666;

    /**
     * Kept so that a listener set before the views exist can still be attached when onCreateView
     * runs.
     */
    private View.OnClickListener netErrorClickListener;

    private MyHandler mHandler = new MyHandler(this);

    // 自定义Handler，防止内存泄漏
    private static class MyHandler extends Handler {
        private WeakReference<BaseLoadingFragment> weakReferences;

        public MyHandler(BaseLoadingFragment activity) {
            weakReferences = new WeakReference<BaseLoadingFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is dropped.
            BaseLoadingFragment fragment = weakReferences.get();
            if (fragment != null) {
                if (msg.what == WHAT_EMPTY) {
                    fragment.setStateEmptyNow();
                } else if (WHAT_NET_ERROR == msg.what) {
                    fragment.setStateNetErrorNow();
                } else if (WHAT_SUCCESS == msg.what) {
                    fragment.setStateSuccessNow();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Needs a non-null container, since the frame is created from its context.
        flParent = new FrameLayout(container.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flParent.setLayoutParams(lp);

        // add view to parent
        viewUser = inflater.inflate(getLayoutId(), null);
        flParent.addView(viewUser);

        viewLoading = inflater.inflate(R.layout.include_loading, null);
        // Each overlay fills the frame and covers the content while it is visible.
        flParent.addView(viewLoading, lp);

        viewNetError = inflater.inflate(R.layout.include_net_error, null);
        flParent.addView(viewNetError, lp);
        // Attaches the listener held at this moment, which may still be null. Subclasses call
        // setNetErrorClickListener after super.onCreateView.
        viewNetError.findViewById(R.id.iv_include_net_error)
                .setOnClickListener(netErrorClickListener);

        viewEmpty = inflater.inflate(R.layout.include_empty, null);
        flParent.addView(viewEmpty, lp);

        // Starts in the loading state, with the content hidden until a later setState call.
        setStateLoading();
        // Binding after all inflation lets the subclass's annotated fields resolve inside
        // viewUser.
        ButterKnife.bind(this, flParent);
        return flParent;
    }

    /**
     * Applied immediately, unlike the other public state setters.
     */
    public void setStateLoading() {
        if (viewLoading != null) {
            viewLoading.setVisibility(View.VISIBLE);
        }
        if (viewNetError != null) {
            viewNetError.setVisibility(View.INVISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.INVISIBLE);
        }
        if (viewUser != null) {
            viewUser.setVisibility(View.INVISIBLE);
        }
    }

    public void setStateNetError() {
        if (isDelayNeeded) {
            // The view change happens later in setStateNetErrorNow, when MyHandler receives
            // WHAT_NET_ERROR.
            mHandler.sendEmptyMessageDelayed(WHAT_NET_ERROR, delayTime);
        } else {
            setStateNetErrorNow();
        }
    }

    public void setStateEmpty() {
        if (isDelayNeeded) {
            mHandler.sendEmptyMessageDelayed(WHAT_EMPTY, delayTime);
        } else {
            setStateEmptyNow();
        }
    }

    public void setStateSuccess() {
        if (isDelayNeeded) {
            mHandler.sendEmptyMessageDelayed(WHAT_SUCCESS, delayTime);
        } else {
            setStateSuccessNow();
        }
    }

    /**
     * Shows only the error view, whose image carries the retry listener.
     */
    protected void setStateNetErrorNow() {
        if (viewLoading != null) {
            viewLoading.setVisibility(View.INVISIBLE);
        }
        if (viewNetError != null) {
            viewNetError.setVisibility(View.VISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.INVISIBLE);
        }
        if (viewUser != null) {
            viewUser.setVisibility(View.INVISIBLE);
        }
    }

    protected void setStateEmptyNow() {
        if (viewLoading != null) {
            viewLoading.setVisibility(View.INVISIBLE);
        }
        if (viewNetError != null) {
            viewNetError.setVisibility(View.INVISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        if (viewUser != null) {
            viewUser.setVisibility(View.INVISIBLE);
        }
    }

    protected void setStateSuccessNow() {
        if (viewLoading != null) {
            viewLoading.setVisibility(View.INVISIBLE);
        }
        if (viewNetError != null) {
            viewNetError.setVisibility(View.INVISIBLE);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.INVISIBLE);
        }
        if (viewUser != null) {
            viewUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the listener and attaches it right away if the error view already exists. Otherwise
     * onCreateView attaches it later.
     */
    public void setNetErrorClickListener(
            View.OnClickListener netErrorClickListener) {
        this.netErrorClickListener = netErrorClickListener;
        if (viewNetError != null) {
            viewNetError.findViewById(R.id.iv_include_net_error)
                    .setOnClickListener(netErrorClickListener);
        }
    }

    /**
     * The content layout, inflated into viewUser by onCreateView.
     */
    protected abstract int getLayoutId();
}
