/*
 * Shows a fixed list of four hard-coded sample messages, each with an icon, title, date and
 * content. No data is passed in. getView inflates or recycles a row and then calls
 * showDemoMessage, which fills the row by position.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;

public class MessageAdapter extends BaseAdapter {

    private Context context;

    public MessageAdapter(Context cxt) {
        context = cxt;
    }

    @Override
    public int getCount() {
        // Must match the cases in showDemoMessage. A position with no case leaves the row's views
        // as they were, so a recycled row would keep earlier content.
        return 4;
    }

    @Override
    public Object getItem(int arg0) {
        // Every position returns the same empty string; the row content exists only in
        // showDemoMessage.
        return "";
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
            viewHolder.messageIcon = (ImageView) view.findViewById(R.id.messageIcon);
            viewHolder.titleText = (TextView) view.findViewById(R.id.messageTitle);
            viewHolder.dateText = (TextView) view.findViewById(R.id.messageDate);
            viewHolder.contentText = (TextView) view.findViewById(R.id.messageContent);
            view.setTag(viewHolder);
        } else

        {
            viewHolder = (ViewHolder) view.getTag();
        }
        showDemoMessage(viewHolder, pos);

        return view;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    class ViewHolder {
        ImageView messageIcon;
        TextView titleText;
        TextView dateText;
        TextView contentText;
    }

    /**
     * Each of the four cases sets all four views, so a recycled row is fully overwritten for
     * positions 0 to 3.
     */
    private void showDemoMessage(ViewHolder viewHolder, int pos) {
        switch (pos) {
            case 0:
                viewHolder.messageIcon.setImageResource(R.drawable.message_type_chat_group_demo);
                viewHolder.titleText.setText("深圳中学");
                viewHolder.dateText.setText("2014-06-30 10:30");
                viewHolder.contentText.setText("放假注意事项，各单位请注意,学校将于7月20日起放暑假");
                break;
            case 1:
                viewHolder.messageIcon.setImageResource(R.drawable.message_type_notice_icon);
                viewHolder.titleText.setText("学校通知");
                viewHolder.dateText.setText("2014-06-25 15:30");
                viewHolder.contentText.setText("全校师生请注意，学期期末考试安排已经公布，请留意！");
                break;
            case 2:
                viewHolder.messageIcon.setImageResource(R.drawable.message_type_notice_select_course);
                viewHolder.titleText.setText("选课通知");
                viewHolder.dateText.setText("2014-06-20 08:30");
                viewHolder.contentText.setText("全校学生请注意，下学期选修课的选课时间将于本周星期六早上至星期天晚上20：00之间进行");
                break;
            case 3:
                viewHolder.messageIcon.setImageResource(R.drawable.message_type_student_evaluation);
                viewHolder.titleText.setText("学生评价");
                viewHolder.dateText.setText("2014-06-18 10:30");
                viewHolder.contentText.setText("本学期学生评价工作将于7月1号开始，请做好准备");
                break;
        }
    }
}
