/*
 * Shows a read-only list of feedback records passed in through the launching intent. onCreate sets
 * the layout and title, then init reads the list from the KEY_FEEDBACK extra, wraps it in the
 * feedback adapter and attaches it to the ListView bound by ButterKnife. When there is nothing to
 * show, an empty-state message is shown instead.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalDetailFeedbackListAdapter;
import com.obravik.xdet.entity.ApprovalFeedbackModel;

import java.util.ArrayList;

/**
 * 反馈信息列表
 */
public class ApprovalFeedbackListActivity extends BaseActivity {
    public static final String KEY_FEEDBACK = "KEY_FEEDBACK";
    @Bind(R.id.lv_approval_comment_list)
    ListView mListView;
    private ArrayList<ApprovalFeedbackModel> mLists = new ArrayList<>();
    private ApprovalDetailFeedbackListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_comment_list);
        initTitleBar("反馈信息");
        init();
    }

    private void init() {
        // A missing intent, extras bundle or extra leaves mLists as the empty list it starts as,
        // so the adapter and the size check below never see null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get(KEY_FEEDBACK) != null)
            mLists = (ArrayList<ApprovalFeedbackModel>) getIntent().getExtras().get(KEY_FEEDBACK);
        mAdapter = new ApprovalDetailFeedbackListAdapter(mLists);
        mListView.setAdapter(mAdapter);

        if (mLists.size() == 0) {
            ListviewUtils.setEmptyListView(this, mListView, "暂时没有数据");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
