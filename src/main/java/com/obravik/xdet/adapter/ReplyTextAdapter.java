/*
 * Binds each receiver of a reply record to a row that shows the receiver's name, a read/attachment
 * status and a nested list of that receiver's comments. Each row gets its own InnerAdapter over
 * the receiver's comments. When the attachment button is shown, a click turns the receiver's files
 * into ApprovalDocumentFileModel entries and opens ApprovalDocumentFileActivity through the
 * hosting BaseActivity.
 */
package com.obravik.xdet.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ApprovalDocumentFileActivity;
import com.obravik.xdet.activity.BaseActivity;
import com.obravik.xdet.customui.DividerItemDecoration;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.DataDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复记录
 */

public class ReplyTextAdapter extends BaseQuickAdapter<DataDetailModel.ReceiversBean, BaseViewHolder> {

    /**
     * Host activity, kept so the attachment click can start the file screen for a result.
     */
    BaseActivity mContext;

    /**
     * item点击事件的Tag值
     */
    public static final String TAG_CLICK_ITEM_OPEN = "TAG_CLICK_ITEM_OPEN_2";
    public static final String TAG_CLICK_ITEM_DOWNLOAD = "TAG_CLICK_ITEM_DOWNLOAD_2";
    public static final String TAG_CLICK_ITEM_DELETE = "TAG_CLICK_ITEM_DELETE_2";

    /**
     * One decoration instance is shared by every row's nested list.
     */
    DividerItemDecoration mItemDecoration;

    public ReplyTextAdapter(@Nullable List<DataDetailModel.ReceiversBean> data, BaseActivity context) {
        super(R.layout.item_text_reply, data);
        mItemDecoration = new DividerItemDecoration(context, 1);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DataDetailModel.ReceiversBean item) {

        RecyclerView childRecyclerView = helper.getView(R.id.recler_reply);
        // Rows are recycled, so the shared decoration is removed before it is added again;
        // otherwise a reused row's nested list would gain one more divider on each bind.
        childRecyclerView.removeItemDecoration(mItemDecoration);
        childRecyclerView.addItemDecoration(mItemDecoration);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        // 初始化数据

        InnerAdapter innerAdapter = new InnerAdapter(item.getComments());
        // A new InnerAdapter is built on every bind, so the nested list shows the current
        // receiver's comments and nothing left from a recycled row.
        childRecyclerView.setAdapter(innerAdapter);

        helper.setText(R.id.tv_item_data_name, item.getUsername());
        Button btnkongjian = helper.getView(R.id.btn_fijian);

        int isread = item.getIsread();
        int ishand = item.getIshand();
        // An isread of 0 gives the unread text and hides the button, whatever ishand is. A read
        // receiver with ishand 1 and at least one file gets the attachment text and a visible
        // button. Any other read case, including a null file list, gets the no-attachment text;
        // for example isread 1, ishand 1 and an empty file list give 已阅读,无附件 and a hidden button.
        if (isread == 0) {
            helper.setText(R.id.tv_item_datareply_status, "未阅读");
            btnkongjian.setVisibility(View.GONE);
        } else {
            if (ishand == 1 && item.getFiles() != null && item.getFiles().size() > 0) {
                helper.setText(R.id.tv_item_datareply_status, "已阅读,有附件");
                btnkongjian.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_item_datareply_status, "已阅读,无附件");
                btnkongjian.setVisibility(View.GONE);
            }
        }

        // The listener is attached only when both flags are 1, and in that bind the button is
        // visible only when the file list is non-empty, so a click on a visible button walks at
        // least one file.
        if (ishand == 1 && isread == 1) {
            btnkongjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the name and URL of each file are copied into the list handed to the
                    // file screen.
                    ArrayList<ApprovalDocumentFileModel> mLists = new ArrayList<ApprovalDocumentFileModel>();
                    for (DataDetailModel.FileBean fileBean : item.getFiles()) {
                        ApprovalDocumentFileModel approvalDocumentFileModel = new ApprovalDocumentFileModel();
                        approvalDocumentFileModel.setSourcename(fileBean.getSourcename());
                        approvalDocumentFileModel.setSourceurl(fileBean.getSourceurl());

                        mLists.add(approvalDocumentFileModel);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_LIST", mLists);
                    // The file screen opens without deletion and with a fixed title; request code
                    // 4 is the code the host receives with the result.
                    bundle.putSerializable("KEY_CAN_DELETE", false);
                    bundle.putSerializable("KEY_TITLE", "文件附件");

                    mContext.toActivityForResultWithData(mContext, 4, bundle, ApprovalDocumentFileActivity.class);
                }
            });
        }
    }


    /**
     * Binds one comment per row, showing its time and its message text.
     */
    private class InnerAdapter extends BaseQuickAdapter<DataDetailModel.CommentsBean, BaseViewHolder> {

        public InnerAdapter(@Nullable List<DataDetailModel.CommentsBean> data) {
            super(R.layout.item_text_replystr, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataDetailModel.CommentsBean item) {
            helper.setText(R.id.tv_item_data_time, item.getTime())
                    .setText(R.id.tv_item_datareply_text, item.getMessage());

        }
    }
}
