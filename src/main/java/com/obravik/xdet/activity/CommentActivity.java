/*
 * Shows the current user's student comments in a list and opens a detail screen for the tapped
 * entry. onCreate builds one list that is shared by the data field and the adapter, then initData
 * asks the role for comments with this activity as the callback. parserCompleteSuccess fills the
 * list, parserCompleteFail explains why it is empty, and both hide the loading layout.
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
import com.obravik.xdet.adapter.CommentAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.StudentComment;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements AdapterView.OnItemClickListener,DataParserComplete{
	private ListView commentListview;
	private CommentAdapter adapter;
	private List<StudentComment> data;
	private LinearLayout loadLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), Constant.PushId.STUDENT_COMMENT);
		inntActionBar();
		// The adapter is given this same list object, so rows appear only through addAll on data
		// followed by notifyDataSetChanged; assigning a new list to data would leave the adapter
		// showing the old one.
		data = new ArrayList<StudentComment>();
		commentListview = (ListView)findViewById(R.id.comment_list);
		adapter = new CommentAdapter(this, data);
		commentListview.setAdapter(adapter);
		commentListview.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		// loadLayout is found before the request starts, because both callbacks call setVisibility
		// on it.
		loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
		app.getRole().getStudentComments(this);
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("我的评语");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(CommentActivity.this,CommentDetalisActivity.class);
		Bundle bundle = new Bundle();
		// Because the adapter was built on data, position indexes data directly.
		bundle.putParcelable("stuComment", data.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		// The result is cast to a List of StudentComment without a check and appended rather than
		// swapped in, so a second success adds its rows after the first.
		List<StudentComment> tempdata = (List<StudentComment>)object;
		data.addAll(tempdata);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error is shown as an empty-list message inside the list; every other error is shown
		// as a brief info message.
		if(response.getError() == Response.ResponseError.exce_error){
			ListviewUtils.setEmptyListView(this, commentListview, "暂时没有评语数据！");
		}else {
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		}
	}
}
