package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.common.utils.EventBusUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;

import java.util.ArrayList;

/**
 * Lists approval attachments by source name, each with one action button whose label and action
 * come from the model's flags. The flags are checked in a fixed order: deletable first, then
 * already local (view), then downloading (no action), and otherwise download. A click does nothing
 * directly: MyClickListener passes the row position and one of the three tag constants to
 * EventBusUtils.postEvent, so the code that receives that event does the actual work.
 */
public class ApprovalDocumentFileAdapter extends BaseAdapter {

    /**
     * Tag strings sent with the row position so a receiver can tell which action was tapped.
     */
    public static final String TAG_CLICK_ITEM_OPEN = "TAG_CLICK_ITEM_OPEN";
    public static final String TAG_CLICK_ITEM_DOWNLOAD = "TAG_CLICK_ITEM_DOWNLOAD";
    public static final String TAG_CLICK_ITEM_DELETE = "TAG_CLICK_ITEM_DELETE";
    private ArrayList<ApprovalDocumentFileModel> lists;

    public ApprovalDocumentFileAdapter(ArrayList<ApprovalDocumentFileModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_approval_document_file, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // 文件名
        holder.tvFileName.setText(lists.get(i).getSourcename());
        // 按钮文字、点击
        if (lists.get(i).isCanDelete()) {
            holder.btnOperation.setText("删除");
            holder.btnOperation.setOnClickListener(new MyClickListener(i, TAG_CLICK_ITEM_DELETE));
        } else if (lists.get(i).isLocal()) {
            holder.btnOperation.setText("查看");
            holder.btnOperation.setOnClickListener(new MyClickListener(i, TAG_CLICK_ITEM_OPEN));
        } else if (lists.get(i).isDownloading()) {
            holder.btnOperation.setText("下载中");
            // Clearing the listener keeps a recycled button from carrying another row's action
            // while this file downloads.
            holder.btnOperation.setOnClickListener(null);
        } else {
            holder.btnOperation.setText("下载");
            holder.btnOperation.setOnClickListener(new MyClickListener(i, TAG_CLICK_ITEM_DOWNLOAD));
        }

        return view;
    }

    static class ViewHolder {
        TextView tvFileName;
        Button btnOperation;

        public ViewHolder(View view) {
            tvFileName = (TextView) view.findViewById(R.id.tv_item_approval_document_file_name);
            btnOperation = (Button) view.findViewById(R.id.btn_item_approval_document_file_operation);
        }
    }

    /**
     * Holds the position and tag from the bind that created it; a new instance replaces it each
     * time the row is bound.
     */
    private class MyClickListener implements View.OnClickListener {

        private int position;
        private String tag;

        public MyClickListener(int position, String tag) {
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The position is the list index at bind time, so whoever handles the event has to
            // look it up in this same list.
            EventBusUtils.postEvent(position, tag);
        }
    }
}
