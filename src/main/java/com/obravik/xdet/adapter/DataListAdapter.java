/*
 * Binds published school documents to list rows using the view-holder pattern. A newly inflated
 * row gets a holder stored in its tag, and a recycled row reuses that holder. Title and time are
 * set as plain text, content is rendered from HTML, and the icon and type label are the same on
 * every row.
 */
package com.obravik.xdet.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.PublishDataModel;

import java.util.ArrayList;

/**
 * 资料上传
 *
 */
public class DataListAdapter extends BaseAdapter {
    /** 数据源集合 */
    private ArrayList<PublishDataModel> lists;

    public DataListAdapter(ArrayList<PublishDataModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested; getItem and getView index the
        // list directly and are only asked for positions below this count.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the application context; passing parent with attachToRoot false gives
            // the row layout params from the list without adding it to the parent here.
            convertView = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(
                    R.layout.item_data_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            // A recycled row already carries its holder, so the child-view lookups are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        PublishDataModel list = lists.get(position);
        // Icon and type label are fixed for every row; only title, time and content vary per item.
        holder.ivHeader.setImageResource(R.drawable.icon_school_data);
        holder.tvName.setText(list.getTitle());
        holder.tvTypeName.setText(" ( 学校资料 ) ");
        holder.tvTime.setText(list.getCreatetime());
        // Content is parsed as HTML, so markup in it renders as formatting instead of literal
        // tags.
        holder.tvReason.setText(Html.fromHtml(list.getContent()));
        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row so that binding only sets values.
     */
    static class ViewHolder {
        /** 标题 */
        TextView tvName;

        /** 类型 */
        TextView tvTypeName;

        /** 内容 */
        TextView tvReason;

        /** 时间 */
        TextView tvTime;

        /** 审批状态 */
        TextView tvProgress;

        /** 头像 */
        ImageView ivHeader;

        public ViewHolder(View view) {
            ivHeader = (ImageView) view.findViewById(R.id.iv_approval_detail_user_image);
            tvTypeName = (TextView) view.findViewById(R.id.tv_item_detail_replyuser);
            tvName = (TextView) view.findViewById(R.id.tv_item_approval_detail_position);
            tvTime = (TextView) view.findViewById(R.id.tv_item_approval_detail_pro_date);
            tvReason = (TextView) view.findViewById(R.id.tv_item_approval_text);
            tvProgress = (TextView) view.findViewById(R.id.tv_item_approval_detail_state);

            // The approval-state view is in the layout but unused here; INVISIBLE hides it while
            // keeping its space, unlike GONE.
            tvProgress.setVisibility(View.INVISIBLE);
        }
    }
}
