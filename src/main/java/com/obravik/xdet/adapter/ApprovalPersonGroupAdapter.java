/*
 * Renders a two-level list of person groups and their members. Group rows show the group name and
 * an arrow that reflects the group's open flag. Child rows show a member's name and a checkbox
 * that mirrors the member's checked flag. Data comes from BaseExpandableListViewAdapter through
 * getGroup and getChild, and this class only draws. Group rows bind their holder through
 * ButterKnife, child rows through findViewById.
 */
package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalPersonGroupModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;

public class ApprovalPersonGroupAdapter extends BaseExpandableListViewAdapter<ApprovalPersonGroupModel, ApprovalPersonListModel> {


    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent holderParent;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_person_list_group, parent, false);
            holderParent = new ViewHolderParent(convertView);
            convertView.setTag(holderParent);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }

        //标题
        String name = getGroup(position) == null ? "" : getGroup(position).getGroupname();
        holderParent.tvGroupName.setText(name);

        // A null group is shown with the collapsed arrow.
        if (getGroup(position) != null && getGroup(position).isOpen()) {
            holderParent.ivArrow.setImageResource(R.drawable.icon_arrow_down);
        } else {
            holderParent.ivArrow.setImageResource(R.drawable.icon_arrow_right);
        }

        return convertView;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only delegates; the arrow follows the model's isOpen flag in getGroupView, not this
        // callback.
        super.onGroupExpanded(groupPosition);
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_person_list_child, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and checkbox state are read from the model on every bind, so a recycled row never
        // shows another member's tick.
        holder.tvName.setText(getChild(groupPosition, childPosition).getUsername());
        //设置checkbox状态
        holder.checkBox.setChecked(getChild(groupPosition, childPosition).isChecked());

        return convertView;
    }

    /**
     * Holds the child row's name and checkbox.
     */
    static class ViewHolder {
        TextView tvName;
        CheckBox checkBox;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_item_approval_person_list);
            checkBox = (CheckBox) view.findViewById(R.id.cb_item_approval_person_list);
        }
    }

    static class ViewHolderParent {
        @Bind(R.id.tv_group_name)
        TextView tvGroupName;

        @Bind(R.id.iv_arrow)
        ImageView ivArrow;

        public ViewHolderParent(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
