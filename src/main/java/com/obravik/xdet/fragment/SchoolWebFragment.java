/*
 * Shows a single-page column as a web page. onCreateView builds a WebView and asks the role for
 * the article list of the column id stored by newInstance. The parse callback then loads the first
 * article's detail URL, prefixed with the home URL. Failures are ignored, so the page stays blank.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.entity.Article;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.List;

/**
 * 单页栏目：显示栏目中第一篇文章的网页
 */
public class SchoolWebFragment extends BaseFragment implements DataParserComplete {

	private WebView webView;

	public static SchoolWebFragment newInstance(String columnId) {
		SchoolWebFragment fragment = new SchoolWebFragment();
		Bundle arguments = new Bundle();
		arguments.putString("id", columnId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to another app.
		webView.setWebViewClient(new WebViewClient());
		// The request starts on every view creation, so coming back to this fragment fetches the
		// list again.
		app.getRole().getArtcleList(getArguments().getString("id"), "1", this);
		return webView;
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		List<Article> articles = (List<Article>) object;
		// An empty article list loads nothing and leaves the WebView blank.
		if (webView != null && articles.size() > 0) {
			webView.loadUrl(GlobalParameters.getInstance().getHomeURL() + articles.get(0).getDetailURL());
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
	}
}
