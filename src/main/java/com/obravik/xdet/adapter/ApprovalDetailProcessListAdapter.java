package com.obravik.xdet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.common.utils.Utils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalDetailProcessModel;

import java.util.ArrayList;

/**
 * Draws each step of an approval flow as a row: always the post name, plus user, time, reason and
 * a coloured state for steps that have been reached. isNotPassed marks a step as not reached only
 * when state, user name and post name are all empty. Every field is set in both branches because
 * recycled rows would otherwise keep the previous step's text and colours. The arrow image is
 * hidden on the last row only.
 */
public class ApprovalDetailProcessListAdapter extends BaseAdapter {

    private ArrayList<ApprovalDetailProcessModel> mLists;

    public ApprovalDetailProcessListAdapter(ArrayList<ApprovalDetailProcessModel> mLists) {
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mLists != null ? mLists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_detail_process_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ApprovalDetailProcessModel model = mLists.get(i);

        // 第一行显示 岗位
        if (!TextUtils.isEmpty(model.getPosition())) {
            holder.tvPosition.setText(model.getPosition());
        } else {
            holder.tvPosition.setText("");
        }

        // 显示 > 符号，最后一项不显示
        if (i == mLists.size() - 1) {
            holder.ivNext.setVisibility(View.GONE);
        } else {
            holder.ivNext.setVisibility(View.VISIBLE);
        }

        // 只有经过的审批步骤才填充第二、三、四行
        if (!isNotPassed(model)) {
            // userName
            if (!TextUtils.isEmpty(model.getUserName())) {
                holder.tvUserName.setText("(" + model.getUserName() + ")");
            } else {
                holder.tvUserName.setText("");
            }

            // userTime
            if (!TextUtils.isEmpty(model.getTime())) {
                holder.tvTime.setText(model.getTime());
            } else {
                holder.tvTime.setText("");
            }

            // reason
            if (!TextUtils.isEmpty(model.getReason())) {
                holder.tvReason.setText(model.getReason());
            } else {
                holder.tvReason.setText("");
            }

            // userHeader
            setUserImageHeader(holder.ivUserHeader);

            // 审批状态
            holder.tvState.setText(model.getState());
            // The first matching test wins, in this order: starts with the disagree text (red),
            // contains the pending text (yellow), starts with the agree text or contains the done
            // text (green), and anything else, including a null state, is grey.
            if (model.getState() != null && model.getState().startsWith("不同意")) {
                // 不同意
                holder.tvState.setTextColor(Utils.getColor(R.color.red_alpha_70_percent));
                holder.ivDot.setImageResource(R.drawable.drawable_red_circle);
            } else if (model.getState() != null && model.getState().contains("待审批")) {
                // 待审批
                holder.tvState.setText(model.getState());
                holder.tvState.setTextColor(Utils.getColor(R.color.yellow_purchase));
                holder.ivDot.setImageResource(R.drawable.drawable_yellow_circle);
            } else if ((model.getState() != null && model.getState().startsWith("同意"))
                    || (model.getState() != null && model.getState().contains("完成"))) {
                // 同意或完成
                holder.tvState.setTextColor(Utils.getColor(R.color.green));
                holder.ivDot.setImageResource(R.drawable.drawable_green_circle);
            } else {
                // 其他状态
                holder.tvState.setTextColor(Utils.getColor(R.color.gray));
                holder.ivDot.setImageResource(R.drawable.drawable_gray_circle);
            }

        } else {
            // 未经过
            holder.tvUserName.setText("");
            // An unreached step is cleared and given a grey dot, matching the fallback of the
            // state checks above.
            holder.tvTime.setText("");
            holder.tvReason.setText("");
            holder.tvState.setText("");
            holder.tvState.setTextColor(Utils.getColor(R.color.gray));
            holder.ivDot.setImageResource(R.drawable.drawable_gray_circle);
        }

        return view;
    }

    private void setUserImageHeader(ImageView imageView) {

    }

    /**
     * 当前审批步骤是否没经过
     */
    public boolean isNotPassed(ApprovalDetailProcessModel model) {
        String state = model.getState();
        String userName = model.getUserName();
        String position = model.getPosition();
        return TextUtils.isEmpty(state) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(position);
    }


    static class ViewHolder {
        ImageView ivUserHeader;
        TextView tvUserName;
        ImageView ivIdot;
        TextView tvPosition;
        TextView tvState;
        TextView tvTime;
        TextView tvReason;
        ImageView ivNext;
        ImageView ivDot;

        public ViewHolder(View view) {
            ivIdot = (ImageView) view.findViewById(R.id.iv_approval_detail_user_image);
            ivDot = (ImageView) view.findViewById(R.id.classcircle_item_message_iv_dot);
            ivNext = (ImageView) view.findViewById(R.id.iv_item_approval_next);
            ivUserHeader = (ImageView) view.findViewById(R.id.iv_approval_detail_user_image);
            tvUserName = (TextView) view.findViewById(R.id.tv_item_detail_replyuser);
            tvPosition = (TextView) view.findViewById(R.id.tv_item_approval_detail_position);
            tvState = (TextView) view.findViewById(R.id.tv_item_approval_detail_state);
            tvTime = (TextView) view.findViewById(R.id.tv_item_approval_detail_pro_date);
            tvReason = (TextView) view.findViewById(R.id.tv_item_approval_detail_content);
        }
    }
}
