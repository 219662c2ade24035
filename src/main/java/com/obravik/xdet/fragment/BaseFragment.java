/*
 * Base for the app's fragments. It captures the application object on attach and registers the
 * fragment with EventBusUtils from onCreate until onDestroy. Registration therefore spans the
 * fragment's whole life, not just the life of its view, and each subclass also shares one set of
 * image loading options.
 */
package com.obravik.xdet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obravik.common.utils.AnimateFirstDisplayListener;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;

/**
 * 所有Fragment的基类：提供app、图片加载器，并在存活期间注册到EventBus（@Subscriber方法可接收事件）。
 */
public class BaseFragment extends Fragment
{

	protected XDApplication app;
	// 图片加载器
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the default header image while loading, for an empty URI and on failure. Images are
	 * cached in memory and on disk, and a radius of 0 keeps the corners square.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_default_header).showImageOnFail(R.drawable.user_default_header)
			.showImageOnLoading(R.drawable.user_default_header).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).resetViewBeforeLoading(true).build();
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public void onAttach(Context context)
	{
		// 在子类的onAttach/onCreate之前设好，子类从onCreate起即可使用app
		app = (XDApplication) getActivity().getApplication();
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Subclasses that override onCreate must call super, or the fragment is never registered
		// and its subscriber methods never run.
		EventBusUtils.addSubscriber(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters after super.onDestroy; a subclass that skips super stays registered after it
		// is destroyed.
		EventBusUtils.removeSubscriber(this);
	}
}
