/*
 * Binds approval people to rows with a name and a check box. The box shows the item's isChecked
 * state.
 */
package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalPersonListModel;

import java.util.ArrayList;

/**
 * 审批人列表：姓名 + 是否选中
 */
public class ApprovalPersonListAdapter extends BaseAdapter {

    private ArrayList<ApprovalPersonListModel> lists;

    public ApprovalPersonListAdapter(ArrayList<ApprovalPersonListModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, with no rows.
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
            // Inflates the child row layout with the application context from XDApplication.
            view = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_person_list_child, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_approval_person_list)).setText(lists.get(i).getUsername());
        ((CheckBox) view.findViewById(R.id.cb_item_approval_person_list)).setChecked(lists.get(i).isChecked());
        // The check state is set from the model on every call because rows are recycled, so a box
        // never keeps an earlier row's state.
        return view;
    }
}
