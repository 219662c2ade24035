/*
 * Shows the page named by the "url" extra in a WebView and switches the loading state from the
 * page callbacks. loadFailed links the two WebViewClient callbacks, so a failed page is not marked
 * as loaded. The retry click clears the flag and reloads the page.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obravik.xdet.R;

/**
 * 网页内容：在WebView中显示extra "url" 的页面，标题栏显示网页标题
 */
public class WebContentActivity extends BaseLoadingActivity
{

	private WebView webView;
	/**
	 * Set by an error and cleared by a retry. It stops onPageFinished, which also runs after an
	 * error, from showing success.
	 */
	private boolean loadFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_content);
		initTitleBar(getString(R.string.app_name));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				if (!loadFailed)
					setStateSuccess();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
				setStateNetError();
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				// Empty titles keep the current title bar text, which starts as the app name.
				if (!TextUtils.isEmpty(title))
					initTitleBar(title);
			}
		});
		setNetErrorClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The flag must be cleared before the reload, or the next finished page would stay
				// in the error state.
				loadFailed = false;
				setStateLoading();
				webView.reload();
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy()
	{
		// The WebView is destroyed before super.onDestroy so its resources are released while the
		// activity still exists.
		webView.destroy();
		super.onDestroy();
	}
}
