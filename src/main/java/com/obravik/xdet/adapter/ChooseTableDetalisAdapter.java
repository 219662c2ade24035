/*
 * Shows the seats of one course-selection round. Each row shows the seat's weekday and period,
 * resolved through a WeekAndPeriod table. An empty seat gets a button that opens the grab screen.
 * A taken seat shows its holder and a button that asks before withdrawing. Both buttons call back
 * into the hosting ChooseTableDetailsActivity. The round's status, set through setStatus, hides
 * the buttons once the round has ended.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ChooseTableDetailsActivity;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;
import com.obravik.xdet.entity.WeekAndPeriod;

import java.util.List;

public class ChooseTableDetalisAdapter extends BaseAdapter {
    public static final String TAG = "ChooseTableDetalisAdapter";
    private Context                   context;
    private List<SelectiveCourseSeat> data;
    private WeekAndPeriod             wp;
    /**
     * Null until setStatus is called. Only the end value changes rendering, by hiding the op
     * button.
     */
    private SelectiveCourse.SelectiveStatus status;
    private SelectiveCourse selectiveCourse;

    public SelectiveCourse.SelectiveStatus getStatus() {
        return status;
    }

    public void setStatus(SelectiveCourse.SelectiveStatus status) {
        this.status = status;
    }

    /**
     * The context must be a ChooseTableDetailsActivity, which is also an AppCompatActivity. The
     * click handlers and deleteSelective cast it to both.
     */
    public ChooseTableDetalisAdapter(final Context contex, List<SelectiveCourseSeat> data, WeekAndPeriod wp,
                                     SelectiveCourse selectiveCourse){
        this.context = contex;
        this.data = data;
        this.wp = wp;
        this.selectiveCourse = selectiveCourse;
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
        // ViewHolder静态类
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.choose_table_detalis_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            // 得到各个控件的对象
            viewHolder.week_no = (TextView) view.findViewById(R.id.week_no);
            viewHolder.name_teacher = (TextView) view.findViewById(R.id.name_teacher);
            viewHolder.opButton = (Button) view.findViewById(R.id.opButton);
            view.setTag(viewHolder);// 绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) view.getTag(); // 取出ViewHolder对象
        }

        final SelectiveCourseSeat courseSeat = data.get(position);

        // Both lookups fall back to "未知" when wp is null or the id is unknown. If neither
        // resolves, the label reads "未知(未知)".
        String weekName = "未知";
        if (wp != null && wp.getWeekByDayID(courseSeat.getDayID()) != null) {
            weekName = wp.getWeekByDayID(courseSeat.getDayID()).getName();
        }
        String perName = "未知";
        if (wp != null && wp.getPeriodByPeriodID(courseSeat.getPreiod()) != null) {
            perName = wp.getPeriodByPeriodID(courseSeat.getPreiod()).getName();
        }


        viewHolder.week_no.setText(weekName + "(" + perName + ")");
        viewHolder.name_teacher.setText(courseSeat.getSelectedName());
        String type = courseSeat.getSelectID();

        // The button is hidden only when status is end. Other statuses do not touch visibility
        // here.
        if(status == SelectiveCourse.SelectiveStatus.end){
            viewHolder.opButton.setVisibility(View.GONE);
        }
        // SelectID为"0"时无人占座，否则有人占座
        if(type.equals("0")){
            viewHolder.opButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseTableDetailsActivity activity = (ChooseTableDetailsActivity)context;
                    activity.moveToRobActivity(courseSeat);
                }
            });

            viewHolder.opButton.setBackgroundResource(R.drawable.dark_green_button_selector);
            viewHolder.opButton.setText("");
            viewHolder.name_teacher.setVisibility(View.INVISIBLE);
        }else{
            // For a taken seat, the button label depends on the round type. Score rounds show the
            // seat's score followed by "分", and grab rounds show "退选". The button then opens the
            // withdrawal confirmation.
            viewHolder.opButton.setEnabled(true);
            viewHolder.opButton.setBackgroundResource(R.drawable.orange_button_selector);
            if(selectiveCourse.getType() == SelectiveCourse.SelectiveType.score){
                viewHolder.opButton.setText(courseSeat.getScore()+"分");
            }else if(selectiveCourse.getType() == SelectiveCourse.SelectiveType.grab){
                viewHolder.opButton.setText("退选");
            }
            viewHolder.opButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelective(courseSeat);
                }
            });
            viewHolder.name_teacher.setVisibility(View.VISIBLE);
        }

        return view;// 返回
    }

    /**
     * Shows a confirm dialog through the activity's support FragmentManager. Only a non-cancel
     * answer asks the activity to post the deletion, using this round's selective ID and the
     * seat's select ID.
     */
    public void deleteSelective(final SelectiveCourseSeat courseSeat) {
        XDSimpleDialogFragment.createBuilder(context,
                ((AppCompatActivity) context).getSupportFragmentManager())
                .setTitle("退选课程")
                .setMessage("确认退选-"+courseSeat.getSelectedName() + "-?")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean isCancel) {
                        if (!isCancel) {
                            ChooseTableDetailsActivity activity = (ChooseTableDetailsActivity)context;
                            activity.postDeleteChooseTable(selectiveCourse.getSelectiveID(), courseSeat.getSelectID());
                        }
                    }
                })
                .show();
    }

    static class ViewHolder {
        TextView week_no; // 周几，第几节
        TextView name_teacher; // 姓名
        Button opButton;

    }
}
