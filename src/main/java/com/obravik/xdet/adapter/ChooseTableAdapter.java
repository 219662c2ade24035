/*
 * Lists course-selection rounds. Each row shows the round's name, its start and end dates, and a
 * status badge. The badge's text and background drawable are picked from the round's
 * SelectiveStatus: going, end or unstart. The caller's list is held by reference, and rows are
 * recycled through a ViewHolder tag.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.SelectiveCourse;

import java.util.List;

public class ChooseTableAdapter extends BaseAdapter {
    public static final String TAG = "SchoolNewAdapter";
    private Context                   context;
    private List<SelectiveCourse>       data;

    public ChooseTableAdapter(final Context contex, List<SelectiveCourse> data){
        this.context = contex;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // The holder caches the four TextViews and the RelativeLayout whose background is
            // swapped to colour the status badge.
            view = LayoutInflater.from(context).inflate(R.layout.choose_table_list_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.term = (TextView) view.findViewById(R.id.term);
            viewHolder.start_time = (TextView) view.findViewById(R.id.start_time);
            viewHolder.end_time = (TextView) view.findViewById(R.id.end_time);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.statusLayout = (RelativeLayout) view.findViewById(R.id.statusLayout);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SelectiveCourse table = data.get(position);
        viewHolder.term.setText(table.getName());
        // The dates are shown exactly as the entity returns them, after fixed Chinese labels.
        viewHolder.end_time.setText("结束时间："+table.getEndDate());
        viewHolder.start_time.setText("开始时间: "+table.getStartDate());
       // Each of the three status values sets both the label and the matching circle drawable, so
       // text and colour always change together for these cases.
       if(table.getStatus() == SelectiveCourse.SelectiveStatus.going){
            viewHolder.status.setText("进行中");
            viewHolder.statusLayout.setBackgroundResource(R.drawable.circle_doing_status_normal);
        }else if(table.getStatus() == SelectiveCourse.SelectiveStatus.end){
            viewHolder.status.setText("已结束");
            viewHolder.statusLayout.setBackgroundResource(R.drawable.circle_end_status_normal);
        }else if(table.getStatus() == SelectiveCourse.SelectiveStatus.unstart){
           viewHolder.status.setText("未开始");
           viewHolder.statusLayout.setBackgroundResource(R.drawable.circle_status_unaviable);
       }

        return view;
    }


    static class ViewHolder {
        TextView term;
        TextView start_time;
        TextView end_time;
        TextView status;
        RelativeLayout statusLayout;
    }
}
