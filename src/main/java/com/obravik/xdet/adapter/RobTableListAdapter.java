/*
 * Lists the courses that can fill one seat of a course-selection round and lets the user pick,
 * grab or drop a course with the button on each row. getView decides what each button does: the
 * course already in the seat, matched by course ID against the seat's class ID, shows its score or
 * a drop label and leads to deleteSelective. Other rows lead to gradSelective or
 * assignedScoreSelective, depending on the round's type. Those methods show a confirmation or
 * picker dialog and pass the final request to the hosting RobTableActivity, so the context must be
 * one, because the click paths cast it to Activity, AppCompatActivity and RobTableActivity. The
 * status set through setStatus is checked on every click; once the round has ended, a button only
 * shows a notice.
 */
package com.obravik.xdet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.common.dialog.IPickerScoreDialogListener;
import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.PickScoreDialogFragment;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.RobTableActivity;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Period;
import com.obravik.xdet.entity.SelectableCourseInfo;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;
import com.obravik.xdet.entity.WeekAndPeriod;
import com.obravik.xdet.entity.Weeks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RobTableListAdapter extends BaseAdapter {

    public static final String TAG = "RobTableListAdapter";
    private Context context;
    // 抢表列表数据信息
    private List<SelectableCourseInfo> courseInfos;
    // 当前展示的抢表实体对象
    private SelectiveCourse sCourse;

    /**
     * The seat being filled: its class ID marks which row is the current choice, and its select ID
     * tells whether the seat is already taken.
     */
    private SelectiveCourseSeat sSeat;

    /**
     * Lookup that turns week and period IDs into display names for scheduleInfo.
     */
    private WeekAndPeriod wp;

    /**
     * Round status, set from outside after construction; until setStatus is called it is null,
     * which the click handlers treat the same as a round that has not ended.
     */
    private SelectiveCourse.SelectiveStatus status;

    // 已选志愿列表
    private ArrayList<String> hadSelectlist;
    /**
     * Maps course ID to the assigned score as text; it is read to show a chosen course's score and
     * summed to work out the points left.
     */
    private HashMap<String, String> scoreMap;

    public SelectiveCourse.SelectiveStatus getStatus() {
        return status;
    }

    public void setStatus(SelectiveCourse.SelectiveStatus status) {
        this.status = status;
    }

    public RobTableListAdapter(Context context, List<SelectableCourseInfo> courseInfos, SelectiveCourse sCourse, SelectiveCourseSeat selectiveCourseSeat, WeekAndPeriod wp, ArrayList<String> m_grabbed_className, HashMap<String, String> selected) {
        this.context = context;
        this.courseInfos = courseInfos;
        this.sCourse = sCourse;
        this.sSeat = selectiveCourseSeat;
        this.wp = wp;
        this.hadSelectlist = m_grabbed_className;
        this.scoreMap = selected;
    }

    /**
     * The rows themselves are not clickable; only the status button inside each row reacts.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return courseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return courseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up once, then reused from the tag when a row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rob_table_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.week_no = (TextView) convertView.findViewById(R.id.week_no);
            viewHolder.name_teacher = (TextView) convertView.findViewById(R.id.name_teacher);
            viewHolder.classcount = (TextView) convertView.findViewById(R.id.classcount);
            viewHolder.selectcount = (TextView) convertView.findViewById(R.id.selectcount);
            viewHolder.statusButton = (Button) convertView.findViewById(R.id.statusBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 进行视图数据绑定
        final SelectableCourseInfo courseInfo = courseInfos.get(position);
        // The name line reads course(teacher), and the two counts are the class size and the
        // number already selected.
        viewHolder.name_teacher.setText(courseInfo.getCourseName() + "(" + courseInfo.getTeacher() + ")");
        viewHolder.classcount.setText("班级人数:" + courseInfo.getLimitCount());
        viewHolder.selectcount.setText("已选人数:" + courseInfo.getSelectedCount());
        viewHolder.week_no.setText(scheduleInfo(courseInfo.getSchedules()));
        // The seat's current course is matched by course ID, while the already-grabbed check below
        // uses the cid.
        if (courseInfo.getCourseID().equals(sSeat.getClassid())) {
            // In a score round the button shows the stored score followed by 分, for example 20分;
            // in a grab round it shows the drop label.
            if (sCourse.getType() == SelectiveCourse.SelectiveType.score) {
                String score = scoreMap.get(courseInfo.getCourseID());
                viewHolder.statusButton.setText(score + "分");
            } else if (sCourse.getType() == SelectiveCourse.SelectiveType.grab) {
                viewHolder.statusButton.setText("退选");
            }
            viewHolder.statusButton.setBackgroundResource(R.drawable.orange_button_selector);
            viewHolder.statusButton.setTag(courseInfo);
            viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the round has ended, a notice is shown instead of starting the drop
                    // dialog.
                    if (status == SelectiveCourse.SelectiveStatus.end) {
                        AppMsg.makeText((Activity) context, "本次选课已经结束", AppMsg.STYLE_ALERT).show();
                    } else {
                        deleteSelective(courseInfo);
                    }
                }
            });
        } else {
            viewHolder.statusButton.setText("选择");
            // For grab-type selection, a course whose cid was already grabbed elsewhere gets a
            // disabled look. Its listener is cleared, so a recycled button does not carry an
            // earlier one.
            if (hadSelectlist.contains(courseInfo.getCid()) && sCourse.getType() == SelectiveCourse.SelectiveType.grab) {
                viewHolder.statusButton.setBackgroundResource(R.drawable.circle_status_unaviable);
                viewHolder.statusButton.setOnClickListener(null);
            } else {
                viewHolder.statusButton.setBackgroundResource(R.drawable.light_blue_button_selector);
                viewHolder.statusButton.setTag(courseInfo);
                viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (status == SelectiveCourse.SelectiveStatus.end) {
                            AppMsg.makeText((Activity) context, "本次选课已经结束", AppMsg.STYLE_ALERT).show();
                        } else if (sCourse.getType() == SelectiveCourse.SelectiveType.grab) {
                            gradSelective(courseInfo);
                        } else if (sCourse.getType() == SelectiveCourse.SelectiveType.score) {
                            assignedScoreSelective(courseInfo);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Returns 100 minus the sum of all scores already in scoreMap; for example, scores "30" and
     * "45" leave 25. Each value must parse as an integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    private int updateRemainderScore() {
        Iterator<Map.Entry<String, String>> iterator = scoreMap.entrySet().iterator();
        int score = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            int tempScore = Integer.valueOf(entry.getValue());
            score += tempScore;
        }
        score = 100 - score;
        return score;
    }

    /************************************************************************************************
     开始进行各个选课策略的实现，以及选课的操作
     *************************************************************************************************/
    private void assignedScoreSelective(final SelectableCourseInfo courseInfo) {
        // Choices run in steps of 5 from 0 up to the largest multiple of 5 not above the
        // remainder. A remainder of 25 gives count 6 and items "0" to "25"; a remainder of 23
        // gives 23/5+1 = 5 items, "0" to "20"; a remainder of 0 gives only "0".
        int remainder = updateRemainderScore();
        int count = remainder / 5 + 1;
        final String[] score = new String[count];
        // 初始化分数列表
        for (int i = 0; i < score.length; i++) {
            score[i] = (i * 5) + "";
        }

        PickScoreDialogFragment.createBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager())
                .setTitle("请选择分数")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setShowItems(score)
                .setListener(new IPickerScoreDialogListener() {
                    @Override
                    public void onPickerScoreListener(int position) {
                        LogUtils.e("Picker score:", score[position]);
                        RobTableActivity activity = (RobTableActivity) context;
                        activity.postSelectiveCourse(courseInfo.getCourseID(), score[position], courseInfo.getCid(), courseInfo.getCourseName());
                    }
                })
                .show();
    }

    /**
     * 当选择的抢的课程被替换掉，或者切换课程的时候，需要弹出警告对话框，提示用户
     */
    public void gradSelective(final SelectableCourseInfo courseInfo) {
        // A select ID other than "0" means the seat is already filled, so only an information
        // dialog appears and nothing is posted; the user has to drop the current course first.
        if (!sSeat.getSelectID().equals("0")) {
            // 当已经选择了课程的时候，
            XDSimpleDialogFragment.createBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager())
                    .setTitle("消息提醒")
                    .setMessage("该位置已经选有课程，如需要更改课程，请退选已选课程后再选择！")
                    .setPositiveButtonText("确定").show();
        } else {
            // 当抢课程没有被选择的时候（即没有选择固定课程）
            XDSimpleDialogFragment.createBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager())
                    .setTitle("选择课程")
                    .setMessage("确认选择-" + courseInfo.getCourseName() + "-?")
                    .setPositiveButtonText("确定")
                    .setNegativeButtonText("取消")
                    .setListener(new IXDSimpleDialogListener() {
                        @Override
                        public void onSimpleDialogListener(boolean isCancel) {
                            // Only the confirm button posts the request, and grab requests always
                            // send "0" as the score.
                            if (!isCancel) {
                                RobTableActivity activity = (RobTableActivity) context;
                                activity.postSelectiveCourse(courseInfo.getCourseID(), "0", courseInfo.getCid(), courseInfo.getCourseName());
                            }
                        }
                    }).show();

        }
    }

    /**
     * 进行将选择的课程从这个位置上退选课程
     */
    public void deleteSelective(final SelectableCourseInfo courseInfo) {
        // The message names the seat's selected course rather than the row's course; the request
        // carries the round's selective ID, the seat's select ID, and the row's cid and course ID.
        XDSimpleDialogFragment.createBuilder(context, ((AppCompatActivity) context).getSupportFragmentManager())
                .setTitle("退选课程")
                .setMessage("确认退选-" + sSeat.getSelectedName() + "-?")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean isCancel) {
                        if (!isCancel) {
                            RobTableActivity activity = (RobTableActivity) context;
                            activity.postDeleteChooseTable(sCourse.getSelectiveID(), sSeat.getSelectID(), courseInfo.getCid(), courseInfo.getCourseID());
                        }
                    }
                }).show();

    }


    /**
     * 获取抢表相关的星期和时间信息
     */
    private String scheduleInfo(ArrayList<HashMap<String, String>> schedules) {
        // Each schedule is appended as week(period) followed by two spaces, so a non-empty result
        // ends with a double space and an empty list gives "". An ID the lookup cannot resolve
        // shows as 未知 in its place.
        String rs = "";
        for (int i = 0; i < schedules.size(); i++) {
            HashMap<String, String> schedule = schedules.get(i);
            String wid = schedule.get("wid");
            String pid = schedule.get("pid");
            // This local wp holds a Weeks and hides the field of the same name, which is why both
            // lookups go through this.wp.
            Weeks wp = this.wp.getWeekByDayID(wid);
            String week = "未知";
            String period = "未知";
            if (wp != null)
                week = wp.getName();
            Period p = this.wp.getPeriodByPeriodID(pid);
            if (p != null)
                period = p.getName();

            rs += week + "(" + period + ")  ";

        }
        return rs;

    }

    static class ViewHolder {
        TextView week_no;
        TextView name_teacher;
        TextView classcount;
        TextView selectcount;
        Button statusButton;
    }
}
