/*
 * Feeds a ListView with timetable rows. Each row pairs a label built from its position with the
 * course name of the AttenceTimetable at that index. The caller's list is held by reference, so
 * the row count follows the list's current size.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.common.utils.GetStringUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.AttenceTimetable;

import java.util.List;

public class AttenceTimeTableListAdapter extends BaseAdapter {
    public static final String TAG = "SchoolNewAdapter";
    private Context                   context;
    private List<AttenceTimetable>    data;

    public AttenceTimeTableListAdapter(final Context contex, List<AttenceTimetable> data){
        this.context = contex;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A view is inflated and its two TextViews are cached in a ViewHolder tag only when the
        // ListView has no row to recycle. Otherwise the cached holder is read back, which avoids
        // repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.time_table_list_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.table_no = (TextView) view.findViewById(R.id.table_no);
            viewHolder.table_subject = (TextView) view.findViewById(R.id.table_subject);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The number label depends only on position, not on the item, so row 0 always shows
        // getNoStr2(0) whatever course sits there.
        viewHolder.table_no.setText(GetStringUtils.getNoStr2(position));
        viewHolder.table_subject.setText("");

        AttenceTimetable tb = data.get(position);
        viewHolder.table_subject.setText(tb.getCourseName());

        return view;
    }


    static class ViewHolder {
        TextView table_no;
        TextView table_subject;
    }
}
