/*
 * Lists class notices. Each row shows a notice's title, date, summary and publishing editor,
 * copied unchanged from the Notices entity. Rows are recycled through a ViewHolder tag, and the
 * caller's list is read by reference.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.Notices;

import java.util.List;

public class ClassNoticAdapter extends BaseAdapter {
    public static final String TAG = "SchoolNewAdapter";
    private Context                   context;
    private List<Notices> notices;

    public ClassNoticAdapter(final Context contex, List<Notices> notices){
        this.context = contex;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // New rows inflate class_notic_list_item and cache its four TextViews. Recycled rows reuse
        // them without another findViewById call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.class_notic_list_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) view.findViewById(R.id.notic_title);
            viewHolder.date = (TextView) view.findViewById(R.id.notic_time);
            viewHolder.content = (TextView) view.findViewById(R.id.notic_content);
            viewHolder.editor_text = (TextView) view.findViewById(R.id.editor_text);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Notices notice = notices.get(position);
        viewHolder.title.setText(notice.getTitle());
        viewHolder.date.setText(notice.getDate());
        // The content field shows the notice's summary, not its full text.
        viewHolder.content.setText(notice.getSummary());
        viewHolder.editor_text.setText(notice.getPubEditor());

        return view;
    }


    static class ViewHolder {
        TextView title;
        TextView date;
        TextView content;
        TextView editor_text;
    }
}
