/*
 * Shows school article columns as tabs over a ViewPager once the column list has been loaded from
 * the server. onActivityCreated sets the action bar title, finds the views and requests the
 * columns with this fragment as the callback. On success, a fixed extra column is inserted before
 * the column named 校园新闻, that column's id is set to "0", and the pager and tabs are built from the
 * list. On failure, an exce_error shows the empty layout and hides the tabs, while other errors
 * show the response's alert text.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.SchoolPagerAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.Column;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园动态
 */
public class SchoolHomeFragment extends BaseFragment implements
		DataParserComplete {

	private List<Column> columns;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private SchoolPagerAdapter infoPagerAdapter;
	private LinearLayout loadLayout;
	private LinearLayout listview_empty;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_school_home, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		ActionBar actionbar = activity.getSupportActionBar();
		// The cast requires the host to be an AppCompatActivity that has a support action bar.
		actionbar.setTitle(getString(R.string.school_info));
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.loadLayout);
		listview_empty = (LinearLayout) rootView
				.findViewById(R.id.emptyLayout);
		// Starts empty; parserCompleteSuccess appends the loaded columns to it.
		columns = new ArrayList<Column>();
		initColumn();
	}

	private void initColumn() {
		// The loading layout stays visible until either callback hides it.
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getArtcleColumn(this);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		// 加载成功
		loadLayout.setVisibility(View.GONE);
		List<Column> tempColumns = (List<Column>) object;
		if (tempColumns != null && tempColumns.size() > 0) {
			// The break is needed: inserting at i shifts the matched column to i+1, and without it
			// the loop would find that column again and keep inserting.
			for (int i = 0; i < tempColumns.size(); i++) {
				if (tempColumns.get(i) != null
						&& "校园新闻".equals(tempColumns.get(i).getColumnName())) {
					tempColumns.get(i).setColumnID("0");
					Column column = new Column("1916", "周行事历", Column.ColumnType.multiple);
					tempColumns.add(i, column);
					break;
				}
			}
		}
		// Appends to any columns already held. A null result adds nothing, so the pager
		// is still set up.
		if (tempColumns != null) {
			columns.addAll(tempColumns);
		}

		infoPagerAdapter = new SchoolPagerAdapter(getChildFragmentManager(),
				columns);

		// Setting the off-screen limit to the column count keeps every tab's page alive once it
		// has been created.
		pager.setOffscreenPageLimit(columns.size());
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {
		// 加载失败
		loadLayout.setVisibility(View.GONE);
		// Only exce_error switches to the empty layout; other errors keep the current view and
		// just show a message.
		if (response.getError() == Response.ResponseError.exce_error) {
			listview_empty.setVisibility(View.VISIBLE);
			tabs.setVisibility(View.GONE);
		} else {
			AppMsg.makeText(getActivity(), response.alertString(),
					AppMsg.STYLE_INFO).show();
		}
	}

}
