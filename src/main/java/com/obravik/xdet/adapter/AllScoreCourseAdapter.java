package com.obravik.xdet.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.common.dialog.IPickerScoreDialogListener;
import com.obravik.common.dialog.PickScoreDialogFragment;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.RobScoreTableActivity;
import com.obravik.xdet.entity.ScoreCourse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists ScoreCourse rows and lets the user give each course part of a fixed 100-point budget
 * through a picker dialog. hashMap is the shared selection state: it is keyed by course cid, and
 * its inner map holds "id" and "score", so a present key means the course is chosen. Each pick or
 * withdrawal updates hashMap, sets changeTag, calls refreshView on the hosting
 * RobScoreTableActivity and then notifyDataSetChanged. The Context given to the constructor is
 * cast to both AppCompatActivity and RobScoreTableActivity, so it must be a RobScoreTableActivity.
 */
public class AllScoreCourseAdapter extends BaseAdapter {
    public static final String TAG = "SchoolNewAdapter";

    private Context context;
    private List<ScoreCourse> scoreCourses;
    /**
     * Selected courses by cid; each inner map's "score" must parse as an int, because every dialog
     * sums all of them with Integer.parseInt.
     */
    private HashMap<String, HashMap<String, String>> hashMap;
    /**
     * Set to true on every real change and never cleared here; the owner reads and resets it
     * through the accessors.
     */
    private boolean changeTag = false;
    /**
     * Total points that all chosen courses together may use.
     */
    private int endScore = 100;

    public HashMap<String, HashMap<String, String>> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, HashMap<String, String>> hashMap) {
        this.hashMap = hashMap;
    }

    public boolean isChangeTag() {
        return changeTag;
    }

    public void setChangeTag(boolean changeTag) {
        this.changeTag = changeTag;
    }

    public AllScoreCourseAdapter(Context contex, List<ScoreCourse> mSchoolNew,
                                 HashMap<String, HashMap<String, String>> hashMap) {
        this.context = contex;
        this.scoreCourses = mSchoolNew;
        this.hashMap = hashMap;
    }


    @Override
    public int getCount() {
        return scoreCourses.size();
    }

    @Override
    public Object getItem(int i) {
        return scoreCourses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.all_scorecourse__list_item, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.no_name = (TextView) view.findViewById(R.id.no_name);
            mViewHolder.course_name = (TextView) view.findViewById(R.id.course_name);
            mViewHolder.address_name = (TextView) view.findViewById(R.id.address_name);
            mViewHolder.score_bto = (Button) view.findViewById(R.id.score_bto);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder)view.getTag();
        }

        final ScoreCourse course = scoreCourses.get(position);

        mViewHolder.no_name.setText(course.getSchedule());
        mViewHolder.address_name.setText(course.getRname());
        mViewHolder.course_name.setText(course.getName()+"("+course.getTname()+")");

        // No entry for this cid means the course is not chosen yet, so the button offers selection
        // and opens the plain score picker.
        if (hashMap.get(course.getCid()) == null) {
            mViewHolder.score_bto.setBackgroundResource(R.drawable.light_blue_button_selector);
            mViewHolder.score_bto.setText("选择");
            mViewHolder.score_bto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noSelective(course);
                }
            });
        }else {
            final HashMap<String, String> map = hashMap.get(course.getCid());

            mViewHolder.score_bto.setBackgroundResource(R.drawable.orange_button_selector);
            // A chosen course's button shows its stored score string instead of a label.
            mViewHolder.score_bto.setText(map.get("score"));

            mViewHolder.score_bto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelective(course);
                }
            });
        }

        return view;
    }

    /**
     * Sums every stored score, then offers the whole numbers from 0 up to what remains of the
     * budget. Example: stored scores 30 and 45 give tmpScore 75 and maxScore 25, so the picker
     * shows 26 items, "0" to "25".
     */
    public void noSelective(final ScoreCourse course){
        int tmpScore = 0;
        Iterator<Map.Entry<String, HashMap<String, String>>> iter = hashMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, HashMap<String, String>> entry = iter.next();
            tmpScore += Integer.parseInt(entry.getValue().get("score"));
            LogUtils.e(TAG,"maxScore = "+endScore);
        }
        int maxScore = endScore - tmpScore;
        final String[] score = new String[maxScore+1];
        for (int i = 0; i <= maxScore; i ++){
            score[i] = ""+i;
        }
        PickScoreDialogFragment.createBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager())
                .setTitle("请选择分数").setPositiveButtonText("确定")
                .setNegativeButtonText("取消").setShowItems(score)
                .setListener(new IPickerScoreDialogListener() {
            @Override
            public void onPickerScoreListener(int position) {
                // The picker position indexes the array built above, so score[position] is the
                // string of the chosen number itself.
                changeTag = true;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id",course.getId());
                map.put("score",score[position]);

                // put replaces any earlier entry for the same cid.
                hashMap.put(course.getCid(),map);
                RobScoreTableActivity activity = (RobScoreTableActivity)context;
                activity.refreshView();
                notifyDataSetChanged();
            }
        }).show();

    }

    /**
     * Opens the picker for a course that is already chosen, with a withdraw item at index 0
     * followed by the scores.
     */
    public void isSelective(final ScoreCourse course){
        int tmpScore = 0;
        Iterator<Map.Entry<String, HashMap<String, String>>> iter = hashMap.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry<String, HashMap<String, String>> entry = iter.next();
            tmpScore += Integer.parseInt(entry.getValue().get("score"));
            LogUtils.e(TAG,"maxScore = "+endScore);
        }

        final HashMap<String, String> tempMap = hashMap.get(course.getCid());

        // The sum above already includes this course, so its own score is added back; the course
        // may then take anything the other courses leave free. Example: this course has 20 and
        // another has 50, so tmpScore is 70 and maxScore is 100 - 70 + 20 = 50.
        int maxScore = endScore - tmpScore + Integer.parseInt(tempMap.get("score"));
        // Two extra slots: one for the withdraw item and one because 0 is a choice. With maxScore
        // 50, indexes 1 to 51 hold "0" to "50".
        final String score[] = new String[maxScore+2];
        score[0] = "退选";
        for (int i = 1; i <= maxScore + 1; i ++){
            score[i] = ""+(i-1);
        }
        PickScoreDialogFragment.createBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager())
                .setTitle("请选择分数").setPositiveButtonText("确定")
                .setNegativeButtonText("取消").setShowItems(score)
                .setListener(new IPickerScoreDialogListener() {
            @Override
            public void onPickerScoreListener(int position) {
                // Index 0 is the withdraw entry, which removes the course from the selection.
                if (position == 0){
                    changeTag = true;
                    hashMap.remove(course.getCid());
                    RobScoreTableActivity activity = (RobScoreTableActivity)context;
                    activity.refreshView();
                    notifyDataSetChanged();
                }else{
                    // Choosing the score the course already has leaves the selection and changeTag
                    // untouched and skips the refresh.
                    if (Integer.parseInt(tempMap.get("score")) != Integer.parseInt(score[position])){
                        changeTag = true;
                        // This is the same inner map as tempMap, updated in place, so its "id"
                        // entry stays as it was.
                        HashMap<String, String> map = hashMap.get(course.getCid());
                        map.put("score",score[position]);
                        RobScoreTableActivity activity = (RobScoreTableActivity)context;
                        activity.refreshView();
                        notifyDataSetChanged();
                    }
                }
            }
        }).show();

    }

    static class ViewHolder {
        TextView no_name;
        TextView course_name;
        TextView address_name;
        Button score_bto;
    }
}
