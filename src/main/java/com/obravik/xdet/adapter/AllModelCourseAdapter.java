/*
 * Shows one row per model course with its name, four counts and a button that adds or removes the
 * course id in the shared selectId list. The constructor keeps the caller's list object, so each
 * click's change shows up in the caller's list and in getSelectId without any copy. Each click
 * calls notifyDataSetChanged, which re-runs getView, so the button label, colour and click action
 * follow the new list contents.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.ModelCourseEntity;

import java.util.List;

public class AllModelCourseAdapter extends BaseAdapter {

    public static final String TAG = "SchoolNewAdapter";

    private Context context;
    private List<ModelCourseEntity> entities;
    /**
     * Ids of the chosen courses; a row shows the deselect button when this list contains its id,
     * as judged by String.equals.
     */
    private List<String> selectId;

    public List<String> getSelectId() {
        return selectId;
    }

    /**
     * Swapping the list does not redraw rows; the caller must call notifyDataSetChanged for rows
     * to reflect it.
     */
    public void setSelectId(List<String> selectId) {
        this.selectId = selectId;
    }

    public AllModelCourseAdapter(Context contex, List<ModelCourseEntity> entities,List<String> selectId) {
        this.context = contex;
        this.entities = entities;
        this.selectId = selectId;
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id names a position, not a course.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Inflation and findViewById run only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.all_modelcourse__list_item, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.max_text = (TextView) view.findViewById(R.id.max_text);
            mViewHolder.min_text = (TextView) view.findViewById(R.id.min_text);
            mViewHolder.plan_text = (TextView) view.findViewById(R.id.plan_text);
            mViewHolder.enroll_text = (TextView) view.findViewById(R.id.enroll_text);
            mViewHolder.course_name = (TextView) view.findViewById(R.id.course_name);
            mViewHolder.score_bto = (Button) view.findViewById(R.id.score_bto);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder)view.getTag();
        }

        final ModelCourseEntity entity = entities.get(position);
        // Captured as final so the listeners built below act on this row's id; because a listener
        // is set on every bind, a recycled button never keeps a previous row's action.
        final String tempId = entity.getId();
        mViewHolder.course_name.setText(entity.getName());
        mViewHolder.max_text.setText("最大开班人数："+entity.getMax());
        mViewHolder.min_text.setText("最小开班人数："+entity.getMin());
        mViewHolder.plan_text.setText("计划开班数："+entity.getCount());
        mViewHolder.enroll_text.setText("录取人数："+entity.getInclude());

        if (selectId.contains(tempId)) {
            mViewHolder.score_bto.setBackgroundResource(R.drawable.orange_button_selector);
            mViewHolder.score_bto.setText("退选");
            mViewHolder.score_bto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops only the first equal entry; a click adds only when the
                    // id is absent, so clicks alone never create a second copy.
                    selectId.remove(tempId);
                    notifyDataSetChanged();
                }
            });

        }else {
            mViewHolder.score_bto.setBackgroundResource(R.drawable.light_blue_button_selector);
            mViewHolder.score_bto.setText("选择");
            mViewHolder.score_bto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectId.add(tempId);
                    notifyDataSetChanged();
                }
            });
        }


        return view;
    }

    static class ViewHolder {
        TextView max_text;
        TextView min_text;
        TextView plan_text;
        TextView enroll_text;
        TextView course_name;
        Button score_bto;
    }

}
