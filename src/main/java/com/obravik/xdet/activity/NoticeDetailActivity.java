/*
 * Shows one notice: its page is loaded into a WebView behind a loading overlay, and the notice's
 * comments and file attachments are fetched by notice ID and shown below it. onCreate reads the
 * intent extras and sets up the WebView's storage and cache, then initWeb attaches the page
 * client, starts the load, builds the list in initView and sends two requests. Both results land
 * in the shared mViewModel. The activity's own callback refreshes the comment list, and
 * FileParserLinster stores the attachments and toggles the attachment header. initView runs before
 * the requests, so the adapter and header are already assigned whenever a callback arrives.
 */
package com.obravik.xdet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.obravik.common.utils.NetworkUtils;
import com.obravik.common.utils.Utils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.NoticeRecommetAdapter;
import com.obravik.xdet.customui.DividerItemDecoration;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.NoticeCommentModel;
import com.obravik.xdet.entity.NoticeDetailViewModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity implements DataParserComplete
{

	/**
	 * 请求码
	 */
	public final static int CODE_FILE = 3;

	/**
	 * 通知ID
	 */
	private String msgid;
	private View loadLayout;

	View mHeaderView;

	private String url;
	private WebView webView;
	
            /**
             * Taken from the "mPosition" extra, default 0; zero hides the comment list in initView
             * and any other value shows it.
             */
            private int mPosition ;

	private RecyclerView mRecyclerView;
	NoticeRecommetAdapter adapter;
	/**
	 * Holds both the comment list the adapter is built on and the attachment list the header click
	 * reads; created first in onCreate because initWeb and initView both use it.
	 */
	NoticeDetailViewModel mViewModel;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mViewModel = new NoticeDetailViewModel();
		setContentView(R.layout.activity_notice_detail);
		getSupportActionBar().setTitle("通知详情");
		// The intent must carry extras; this URL is logged and loaded at the end of initWeb.
		url = getIntent().getExtras().getString("url");
		msgid = getIntent().getStringExtra("noticeID");
                mPosition = getIntent().getIntExtra("mPosition",0);
		loadLayout = findViewById(R.id.loadLayout);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		// LOAD_DEFAULT is the baseline; initWeb switches to cache-first only when no network is
		// available.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		initWeb(webSettings);

	}

    /**
     * 添加缩放比例1
     */
    private void addScal() {
        // setScaleX/setScaleY set absolute factors, so calling this twice still leaves the view at
        // 1.1, not 1.21.
        webView.setScaleX(1.1f);
        webView.setScaleY(1.1f);
    }

      /**
     * 减小缩放比例1
     */
    private void reduceScal() {
        webView.setScaleX(0.9f);
        webView.setScaleY(0.9f);
    }

    private void initWeb(WebSettings webSettings)
	{
		// getDir creates the private directory if it is missing, giving the WebView a writable
		// app-cache location before any load starts.
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		// When offline, a copy cached by an earlier visit is served instead of failing at once on
		// the network.
		if (!NetworkUtils.isNetworkAvailable(NoticeDetailActivity.this))
		{
			// 本地
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// The overlay shown before loadUrl is hidden once the page completes.
				loadLayout.setVisibility(View.GONE);
				LogUtils.e("webView", "1111111111");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{

				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtils.e("webView", "222222");
				// The overlay is hidden on any error; the WebView itself is hidden only when the
				// device is offline, so an online failure still shows the WebView's own error
				// page.
				loadLayout.setVisibility(View.GONE);
				if (!NetworkUtils.isNetworkAvailable(NoticeDetailActivity.this))
				{
					webView.setVisibility(View.GONE);
				}
			}
		});
		// Shown before loadUrl so it covers the view until onPageFinished or onReceivedError hides
		// it.
		loadLayout.setVisibility(View.VISIBLE);
		Log.e("url", url);
		webView.loadUrl(url);
		initView();
		// Comments come back to this activity's parserCompleteSuccess and attachments to
		// FileParserLinster, both keyed by the same notice ID.
		app.getRole().getDataGetMgUser(msgid, this);
		app.getRole().getNoticeFile(msgid, new FileParserLinster());
	}

	private void initView()
	{
		mRecyclerView = (RecyclerView) findViewById(R.id.rcycler);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		adapter = new NoticeRecommetAdapter(mViewModel.getNoticeCommentModels());
		// Inflated against the list's parent only for layout parameters, without being attached,
		// then handed to the adapter as its empty view.
		View emptyView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.include_empty, (ViewGroup) mRecyclerView.getParent(), false);
		adapter.setEmptyView(emptyView);
		// Attachment header; its visibility is set only by FileParserLinster once the file list
		// arrives.
		mHeaderView = findViewById(R.id.rl_data_call_off_file);
		mRecyclerView.setAdapter(adapter);
                if(mPosition == 0){
                    mRecyclerView.setVisibility(View.GONE);
                }else{
                 mRecyclerView.setVisibility(View.VISIBLE);
                }

		mHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Taps do nothing until a non-empty attachment list has arrived.
				if (mViewModel.getFileLists().size() > 0)
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("KEY_LIST", mViewModel.getFileLists());
					bundle.putSerializable("KEY_CAN_DELETE", false);
					bundle.putSerializable("KEY_TITLE", "文件附件");
					bundle.putSerializable("KEY_TYPE", 1);
					// Opens the attachment list with request code CODE_FILE, passing the files,
					// delete disabled, the title and type 1 as the bundle keys that activity
					// reads.
					toActivityForResultWithData(NoticeDetailActivity.this, CODE_FILE, bundle, ApprovalDocumentFileActivity.class);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				// Called after finish so that the closing uses the slide-right animation pair.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void parserCompleteSuccess(Object object)
	{
		// Raw cast; the comment request must deliver an ArrayList, or this throws
		// ClassCastException.
		ArrayList<NoticeCommentModel> noticeCommentModels = (ArrayList) object;
		mViewModel.setData(noticeCommentModels);
		adapter.notifyDataSetChanged();
	}

	private class FileParserLinster implements DataParserComplete
	{

		@Override
		public void parserCompleteSuccess(Object object)
		{
			List<ApprovalDocumentFileModel> result = (List) object;
			Log.e("NoticeFile", "返回的数据: " + new Gson().toJson(result));
			mViewModel.setFileLists(result);
			// A null or empty result hides the header, which also stops the click handler from
			// opening an empty file list.
			if (result != null && result.size() != 0)
			{
				mHeaderView.setVisibility(View.VISIBLE);
			}
			else
			{
				mHeaderView.setVisibility(View.GONE);
			}
		}

		@Override
		public void parserCompleteFail(Response status)
		{

		}
	}

	/**
	 * Comment failures are ignored; the list keeps whatever it held, and the overlay depends only
	 * on the WebView callbacks.
	 */
	@Override
	public void parserCompleteFail(Response status)
	{

	}

}
