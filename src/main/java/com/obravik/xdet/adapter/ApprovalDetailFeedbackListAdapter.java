/*
 * Binds approval feedback items to rows. The left text shows the user name and the date, and the
 * right text shows the feedback. It reuses the detail info row layout.
 */
package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalFeedbackModel;

import java.util.ArrayList;

/**
 * 公文反馈列表：反馈人、时间 + 反馈内容
 */
public class ApprovalDetailFeedbackListAdapter extends BaseAdapter {

    private ArrayList<ApprovalFeedbackModel> lists;

    public ApprovalDetailFeedbackListAdapter(ArrayList<ApprovalFeedbackModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates with the application context from XDApplication rather than an activity
            // context.
            view = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_detail_info, viewGroup, false);
        }
        // The user name and date are joined with a newline, so they show as two lines in the name
        // view.
        ApprovalFeedbackModel m = lists.get(i);
        ((TextView) view.findViewById(R.id.tv_item_approval_detail_info_name)).setText(m.getUsername() + "\n" + m.getDate());
        ((TextView) view.findViewById(R.id.tv_item_approval_detail_info_value)).setText(m.getFeedback());
        return view;
    }
}
