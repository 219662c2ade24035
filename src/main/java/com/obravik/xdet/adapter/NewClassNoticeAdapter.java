/*
 * Binds a possibly null list of Notices into class_notic_list_item rows through BaseQuickAdapter,
 * which handles view lookup and recycling; convert fills the title, date, summary and editor for
 * each item.
 */
package com.obravik.xdet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.Notices;

import java.util.List;

public class NewClassNoticeAdapter extends BaseQuickAdapter<Notices, BaseViewHolder> {

    public NewClassNoticeAdapter(@Nullable List<Notices> data) {
        super(R.layout.class_notic_list_item, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, Notices item) {

        // Each setText returns the helper, so the four fields are set in one chain.
        helper.setText(R.id.notic_title, item.getTitle())
                .setText(R.id.notic_time, item.getDate())
                .setText(R.id.notic_content, item.getSummary())
                .setText(R.id.editor_text, item.getPubEditor());
    }


}
