/*
 * Binds each ApprovalModel in a list to an approval row. getView reuses a recycled row through its
 * ViewHolder, fills the type icon, applicant, title, date and progress, then lets setTypeTextColor
 * colour the type label and, for flow type 9, rewrite the row's text. The isCopyto flag is fixed
 * at construction and only changes which isred value lights the red dot. Progress text picks a
 * background shape and text colour from three known strings, with a fallback for anything else.
 */
package com.obravik.xdet.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalModel;

import java.util.ArrayList;

public class ApprovalListAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference; a null list reports a count of zero.
     */
    private ArrayList<ApprovalModel> lists;
    //抄送我的参数
    private boolean isCopyto = false;

    public ApprovalListAdapter(ArrayList<ApprovalModel> list) {
        this.lists = list;
    }

    /**
     * Pass true for the list whose flagged rows carry isred 2 instead of 1.
     */
    public ApprovalListAdapter(ArrayList<ApprovalModel> list, boolean isCopyto) {
        this.lists = list;
        this.isCopyto = isCopyto;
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
        // The row position doubles as the item id, so ids change whenever rows are inserted or
        // removed before it.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a fresh row gets a ViewHolder stored as its tag and a reused one
        // takes it back, so every widget below must be set on every call or it keeps the previous
        // row's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApprovalModel model = lists.get(position);

        //设置业务类型图片
        int type = model.getFlowType();
        setImageType(holder.ivHeader, type);

        // The type name is wrapped in spaced parentheses, e.g. "请假" becomes " ( 请假 ) "; for flow
        // type 9 this text is cleared again later.
        holder.tvTypeName.setText(" ( " + model.getTypeName() + " ) ");
        holder.tvName.setText(model.getUserName());

        // The name and title set here must come before setTypeTextColor, whose type 9 branch
        // overwrites tvName, tvReason and tvTypeName; reversing the order would lose that
        // override.
        holder.tvReason.setText(model.getTitle());
        //设置业务类型字体颜色
        setTypeTextColor(holder.tvTypeName, type,holder,model);
        holder.tvTime.setText(model.getDate());
        holder.tvProgress.setText(model.getProgress());

        //设置红圈
        if (isCopyto) {
            // In copy-to mode only isred 2 shows the dot, so a row with isred 1 is hidden here but
            // shown when isCopyto is false.
            if (model.getIsred() == 2) {
                holder.ivRedpoint.setVisibility(View.VISIBLE);
            } else {
                holder.ivRedpoint.setVisibility(View.GONE);
            }
        } else {
            if (model.getIsred() == 1) {
                holder.ivRedpoint.setVisibility(View.VISIBLE);
            } else {
                holder.ivRedpoint.setVisibility(View.GONE);
            }
        }

        //设置已同意 等进度文字
        if (model.getProgress()!=null&&model.getProgress().equals("已同意")) {
            // Each branch sets both background and text colour, so a recycled row never keeps the
            // previous row's progress styling.
            holder.tvProgress.setBackgroundResource(R.drawable.shape_green);
            holder.tvProgress.setTextColor(parent.getContext().getResources().getColor(R.color.green));
        }else if (model.getProgress()!=null&&model.getProgress().equals("审批中")) {
            holder.tvProgress.setBackgroundResource(R.drawable.shape_gray);
            holder.tvProgress.setTextColor(parent.getContext().getResources().getColor(R.color.gray_light_info));
        }else if (model.getProgress()!=null&&model.getProgress().equals("不同意")) {
            holder.tvProgress.setBackgroundResource(R.drawable.shape_red);
            holder.tvProgress.setTextColor(parent.getContext().getResources().getColor(R.color.red_alpha_70_percent));
        }else { //其他状态
            // Resource 0 removes the background shape for a null or unlisted progress string.
            holder.tvProgress.setBackgroundResource(0);
            holder.tvProgress.setTextColor(parent.getContext().getResources().getColor(R.color.gray_light_info));
        }
        return convertView;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        ImageView ivHeader;

        ImageView ivRedpoint;

        TextView tvTypeName;

        TextView tvName;//报告姓名

        TextView tvTime;

        TextView tvReason;//请假理由

        TextView tvProgress;//进度

        public ViewHolder(View view){
            ivHeader = (ImageView) view.findViewById(R.id.iv_approval_detail_user_image);
            ivRedpoint = (ImageView) view.findViewById(R.id.iv_item_approval_detail_redpoint);
            tvTypeName = (TextView) view.findViewById(R.id.tv_item_detail_replyuser);
            tvName = (TextView) view.findViewById(R.id.tv_item_approval_detail_position);
            tvTime = (TextView) view.findViewById(R.id.tv_item_approval_detail_pro_date);
            tvReason = (TextView) view.findViewById(R.id.tv_item_approval_text);
            tvProgress = (TextView) view.findViewById(R.id.tv_item_approval_detail_state);
        }
    }

    /**
     * 设置图片
     */
    private void setImageType(ImageView imageView, int type) {
        // Maps flow types 1 to 9 to their icons; any other value clears the image with resource 0,
        // and a missing ImageView is skipped.
        if (imageView!=null) {
            if (1 == type) {  //请假
                imageView.setImageResource(R.drawable.icon_approval_call_off_state);
            } else if (6 == type) { //派车
                imageView.setImageResource(R.drawable.icon_approval_car_state);
            } else if (2 == type) {  //离校外出
                imageView.setImageResource(R.drawable.icon_approval_away_state);
            } else if (5 == type) {  //物业申报
                imageView.setImageResource(R.drawable.icon_approval_maintain_state);
            } else if (8 == type) {  //后勤报损
                imageView.setImageResource(R.drawable.icon_approval_stuff_state);
            } else if (4 == type) {  //会议室
                imageView.setImageResource(R.drawable.icon_approval_meeting_state);
            } else if (7 == type) {  //资产采购
                imageView.setImageResource(R.drawable.icon_approval_purchase_state);
            } else if (9 == type) {  //公文审批
                imageView.setImageResource(R.drawable.icon_approval_document_state);
            } else if (3 == type) {  //调课
                imageView.setImageResource(R.drawable.icon_approval_class_state);
            } else {
                imageView.setImageResource(0);
            }
        }
    }

    /**
     * 设置类型字体颜色
     */
    private void setTypeTextColor(TextView view, int type, ViewHolder viewHolder, ApprovalModel model) {
        // The colour defaults to the type 1 colour, so an unknown type such as 10 still gets that
        // colour while setImageType leaves its icon empty.
        if (view!=null) {
            int colorId = R.color.blue_green_call_off;
            switch (type) {
                case 1:  //请假
                    colorId = R.color.blue_green_call_off;
                    break;
                case 6:  //派车
                    colorId = R.color.green_car;
                    break;
                case 2:  //离校外出
                    colorId = R.color.pink_away;
                    break;
                case 5:  //物业申报
                    colorId = R.color.blue_green_maintain;
                    break;
                case 8:   //后勤报损
                    colorId = R.color.red_stuff;
                    break;
                case 4: //会议室
                    colorId = R.color.blue_meeting;
                    break;
                case 7: //资产采购
                    colorId = R.color.yellow_purchase;
                    break;
                case 9: //公文审批
                    colorId = R.color.purple_document;
                    // Type 9 rows drop the type label, show the subtitle in the name slot when it
                    // is non-empty and the title otherwise, and move the user name into the reason
                    // slot.
                    viewHolder.tvTypeName.setText("");
                    viewHolder.tvName.setText(model.getTitle());
                    Log.e("sub","1  "+model.getTitle());
                    Log.e("sub","2  "+model.getSubTitle());
                    if (!TextUtils.isEmpty(model.getSubTitle())) {
                        Log.e("sub","2  "+model.getSubTitle());
                        viewHolder.tvName.setText(model.getSubTitle());
                    }
                    viewHolder.tvReason.setText(model.getUserName());
                    break;
                case 3: //调课
                    colorId = R.color.blue_class;
                    break;
            }
            // This colour is read through the application context, while the progress colours in
            // getView come from the parent's context.
            view.setTextColor(XDApplication.getGlobalContext().getResources().getColor(colorId));
        }
    }

}
