/*
 * Binds name/value pairs of an approval's details to two-text rows. It uses the same row layout as
 * the feedback list.
 */
package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;

import java.util.ArrayList;

/**
 * 审批详情的信息行：名称 + 内容
 */
public class ApprovalDetailInfoListAdapter extends BaseAdapter {

    private ArrayList<ApprovalDetailInfoModel> lists;

    public ApprovalDetailInfoListAdapter(ArrayList<ApprovalDetailInfoModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The other methods read the list directly and expect it to
        // be set.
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
            // Inflates with the application context from XDApplication.
            view = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_detail_info, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_approval_detail_info_name)).setText(lists.get(i).getName());
        ((TextView) view.findViewById(R.id.tv_item_approval_detail_info_value)).setText(lists.get(i).getValue());
        // Both texts are set on every call, so a recycled row never shows an earlier item's
        // values.
        return view;
    }
}
