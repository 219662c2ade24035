/*
 * Shows expense line items, one ApprovalMoneyDetailModel per row, and turns taps into events
 * rather than editing anything itself. getView fills the five text fields from the model and
 * attaches a fresh ClickListener to each tappable area. Each listener posts its row position and a
 * field tag through EventBusUtils, and whatever receives those events does the handling. The
 * adapter also registers itself with EventBusUtils when constructed.
 */
package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.utils.EventBusUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalMoneyDetailModel;

import java.util.ArrayList;

public class ApprovalMoneyDetailAdapter extends BaseAdapter {
    /**
     * Held by reference; a null list shows no rows.
     */
    private ArrayList<ApprovalMoneyDetailModel> lists;

    public ApprovalMoneyDetailAdapter(ArrayList<ApprovalMoneyDetailModel> list) {
        this.lists = list;
        // Registers this adapter with EventBusUtils as soon as it is built.
        EventBusUtils.addSubscriber(this);
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to BaseAdapter.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag; all five texts and all listeners are
        // reassigned below, so no value or position from an earlier row survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_money_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置费用用途
        holder.tvUse.setText(lists.get(position).getUse());
        //设置费用金额
        holder.tvNumber.setText(lists.get(position).getNumber());
        //开始时间
        holder.tvStartTime.setText(lists.get(position).getStartTime());
        //设置结束时间
        holder.tvEndTime.setText(lists.get(position).getEndTime());
        //备注信息
        holder.tvNote.setText(lists.get(position).getNote());

        //费用用途
        holder.rlUse.setOnClickListener(new ClickListener(position, "TAG_USE"));
        //费用金额
        holder.rlNumber.setOnClickListener(new ClickListener(position, "TAG_NUMBER"));
        // Both the amount container and the amount text post TAG_NUMBER, so a tap on either
        // reports the same field.
        holder.tvNumber.setOnClickListener(new ClickListener(position, "TAG_NUMBER"));
        //开始时间
        holder.rlStartTime.setOnClickListener(new ClickListener(position, "TAG_START_TIME"));
        //截止时间
        holder.rlEndTime.setOnClickListener(new ClickListener(position, "TAG_END_TIME"));
        //备注信息
        holder.rlNote.setOnClickListener(new ClickListener(position, "TAG_NOTE"));
        //删除
        holder.rlDelete.setOnClickListener(new ClickListener(position, "TAG_DELETE"));

        return convertView;
    }

    /**
     * Captures the row position at bind time; because getView replaces the listeners on every
     * call, the position matches the row currently shown.
     */
    class ClickListener implements View.OnClickListener {
        private int position;
        private String tag;

        public ClickListener(int position, String tag) {
            this.position = position;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // Posts the position and tag pair, e.g. tapping the delete area of row 3 posts 3 with
            // "TAG_DELETE".
            EventBusUtils.postEvent(position, tag);
        }
    }

    /**
     * Caches the five text views and six tappable containers of one row.
     */
    static class ViewHolder {
        TextView tvUse;
        TextView tvNumber;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvNote;
        RelativeLayout rlUse;
        RelativeLayout rlNumber;
        RelativeLayout rlStartTime;
        RelativeLayout rlEndTime;
        RelativeLayout rlNote;
        RelativeLayout rlDelete;

        public ViewHolder(View view) {
            tvUse = (TextView) view.findViewById(R.id.tv_item_approval_money_detail_use);
            tvNumber = (TextView) view.findViewById(R.id.et_item_approval_money_detail_number);
            tvStartTime = (TextView) view.findViewById(R.id.tv_item_approval_money_detail_start_time);
            tvEndTime = (TextView) view.findViewById(R.id.tv_item_approval_money_detail_end_time);
            tvNote = (TextView) view.findViewById(R.id.tv_item_approval_money_detail_note);
            rlUse = (RelativeLayout) view.findViewById(R.id.rl_item_approval_money_detail_use);
            rlNumber = (RelativeLayout) view.findViewById(R.id.rl_item_approval_money_detail_number);
            rlStartTime = (RelativeLayout) view.findViewById(R.id.rl_item_approval_money_detail_start_time);
            rlEndTime = (RelativeLayout) view.findViewById(R.id.rl_item_approval_money_detail_end_time);
            rlNote = (RelativeLayout) view.findViewById(R.id.rl_item_approval_money_detail_note);
            rlDelete = (RelativeLayout) view.findViewById(R.id.rl_item_approval_money_detail_delete);
        }
    }
}
