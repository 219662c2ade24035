package com.obravik.xdet.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalDetailProcessListAdapter;
import com.obravik.xdet.entity.ApprovalDetailProcessModel;

import java.util.ArrayList;

/**
 * 审批流程：审批人、状态、时间和意见的列表(KEY_COMMENTS)
 */
public class ApprovalCommentListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_comment_list);
		initTitleBar("审批流程");
		ArrayList<ApprovalDetailProcessModel> lists = new ArrayList<>();
		if (getIntent().getSerializableExtra("KEY_COMMENTS") != null) {
			lists.addAll((ArrayList<ApprovalDetailProcessModel>) getIntent().getSerializableExtra("KEY_COMMENTS"));
		}
		ListView listView = (ListView) findViewById(R.id.lv_approval_comment_list);
		listView.setAdapter(new ApprovalDetailProcessListAdapter(lists));
		if (lists.size() == 0) {
			ListviewUtils.setEmptyListView(this, listView, "暂时没有数据");
		}
	}
}
