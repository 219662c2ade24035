/*
 * Lists the course-selection rounds available to the current role and opens the screen that
 * matches the chosen round. onCreate clears the unread course-selection badge, binds an adapter to
 * an empty list and asks the role for the rounds, with this activity as the callback. A successful
 * load appends the rounds and refreshes the list. Tapping a round that has not started only shows
 * a notice; otherwise the grab, score or model type decides which activity receives the course
 * under the "Selective" extra.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ChooseTableAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课入口界面
 */
public class ChooseTableActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete {
	private ListView listview;
	private ChooseTableAdapter adapter;
	/**
	 * Shared with the adapter, so it is filled in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private List<SelectiveCourse> data;
	private LinearLayout loadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_table);
		ChatPersistence instance = ChatPersistence.getInstance(this);
		instance.updateBadgeCount(app.getRole().getUserID(),
				Constant.PushId.CHOOSE_TABLE); // 清空未读选课

		initActionBar();
		data = new ArrayList<SelectiveCourse>();
		listview = (ListView) findViewById(R.id.choose_table_list);
		adapter = new ChooseTableAdapter(this, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		initSelectCourseData();
	}

	private void initSelectCourseData() {
		// loadLayout is looked up here, so this method must run before either callback, since both
		// hide it.
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getSelectiveCourseList(this);
	}

	private void initActionBar() {
		getSupportActionBar().setTitle("选课");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes data directly, which matches the rows shown because the adapter was
		// built on this same list.
		SelectiveCourse selectiveCourse = data.get(position);
		if (selectiveCourse.getStatus() == SelectiveCourse.SelectiveStatus.unstart) {
			AppMsg.makeText(this, "选课未开始,请稍后 再试!", AppMsg.STYLE_INFO).show();
			return;
		}

		SelectiveCourse.SelectiveType type = selectiveCourse.getType();

		// A type other than these three starts nothing.
		if (type == SelectiveCourse.SelectiveType.grab) {
			Intent intent = new Intent(this, ChooseTableDetailsActivity.class);
			intent.putExtra("Selective", selectiveCourse);
			startActivity(intent);
		} else if (type == SelectiveCourse.SelectiveType.score) {
			Intent intent = new Intent(this, ScoreChooseTableActivity.class);
			intent.putExtra("Selective", selectiveCourse);
			startActivity(intent);
		} else if (type == SelectiveCourse.SelectiveType.model) {
			Intent intent = new Intent(this, ModelChooseTableActivity.class);
			intent.putExtra("Selective", selectiveCourse);
			startActivity(intent);
		}
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		List<SelectiveCourse> tmpData = (List<SelectiveCourse>) object;
		// Appends rather than replaces, so a second successful load would list the rounds twice.
		data.addAll(tmpData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error is treated as having no rounds, so an empty-list message is shown instead of
		// an alert.
		if (response.getError() == Response.ResponseError.exce_error) {
			ListviewUtils.setEmptyListView(this, listview, "暂时没有选课！");

		} else {
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
					.show();
		}
	}

}
