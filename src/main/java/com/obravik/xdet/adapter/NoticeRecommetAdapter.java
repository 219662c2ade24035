/*
 * Binds NoticeCommentModel entries into item_notice_comment rows through BaseQuickAdapter, showing
 * the user name, the read time, and a read-status label whose colour matches it.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.NoticeCommentModel;

import java.util.List;

public class NoticeRecommetAdapter extends BaseQuickAdapter<NoticeCommentModel, BaseViewHolder> {

    public NoticeRecommetAdapter(@Nullable List<NoticeCommentModel> data) {
        super(R.layout.item_notice_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeCommentModel item) {

        // isread 1 gives the "read" label and any other value "not read"; the colour below uses
        // the same test, so label and colour always agree.
        helper.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_date, item.getReaddatetime())
                .setText(R.id.tv_status, item.getIsread() == 1 ? "已阅读" : "未阅读");
        // Colours are resolved on each bind from the row's own context, since the adapter stores
        // none.
        Context context = helper.itemView.getContext();
        int red = context.getResources().getColor(R.color.red);
        int green = context.getResources().getColor(R.color.green);
        helper.setTextColor(R.id.tv_status, item.getIsread() == 1 ? green : red);

    }
}
