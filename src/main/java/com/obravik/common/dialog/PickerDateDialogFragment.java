/*
 * Shows a date-time picker and, on confirm, schedules a wake-up alarm that broadcasts to CallAlarm
 * at the chosen time. It also stores a Remind record, sends an app broadcast, shows a toast and
 * posts an event. createBuilder stores pid, date, pname, week and requestcode in static fields,
 * not in the arguments, and the confirm handler reads them when clicked. The picked month, day,
 * hour and minute reach instance fields through onDateTimeChanged. If that callback never ran, the
 * confirm handler reads them from the picker's current date instead. Title, message and button
 * labels go through the argument Bundle, as in the other builders.
 */
package com.obravik.common.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obravik.common.broadcast.CallAlarm;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.customui.DateTimePicker;
import com.obravik.xdet.dbmanager.AlarmClockManager;
import com.obravik.xdet.entity.Remind;

import java.util.Calendar;

/**
 * 选择日期时间并设置提醒闹钟的对话框
 */
public class PickerDateDialogFragment extends BaseDialogFragment implements DateTimePicker.OnDateTimeChangedListener {

    /*
     * Keys to bundle arguments
     */
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    /**
     * These statics are written only by createBuilder and read only in the confirm handler. A
     * later createBuilder call therefore changes what an already-open dialog will schedule and
     * store.
     */
    private static String pid;
    private static String date;
    private static String pname;
    private static String week;
    /**
     * Used as the PendingIntent request code and saved in the Remind. Scheduling again with the
     * same code targets the same PendingIntent and so replaces the earlier alarm.
     */
    static int requestcode;
    public static PickerDateDialogBuilder createBuilder(Context context, FragmentManager fragmentManager, String pid, String date, String pname, String week,
    		int requestcode) {
    	PickerDateDialogFragment.pid = pid;
    	PickerDateDialogFragment.date = date;
    	PickerDateDialogFragment.pname = pname;
    	PickerDateDialogFragment.week = week;
    	PickerDateDialogFragment.requestcode = requestcode;
        return new PickerDateDialogBuilder(context, fragmentManager);
    }

    public static class PickerDateDialogBuilder extends BaseDialogBuilder<PickerDateDialogBuilder> {

        private CharSequence mMessage;
        private String mTitle;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        /**
         * True unless hideDefaultButton(true) is called; it only matters when no button label was
         * given.
         */
        private boolean mShowDefaultButton = true;

        protected PickerDateDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, PickerDateDialogFragment.class);
        }

        @Override
        protected PickerDateDialogBuilder self() {
            return this;
        }

        /**
         * Set dialog title
         *
         * @param titleResourceId
         *            string resource id of title
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setTitle(int titleResourceId) {
            mTitle = mContext.getString(titleResourceId);
            return this;
        }

        /**
         * Set dialog title
         *
         * @param title
         *            dialog title
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Set dialog message
         *
         * @param messageResourceId
         *            string resource id of message
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setMessage(int messageResourceId) {
            mMessage = mContext.getText(messageResourceId);
            return this;
        }

        /**
         * Set dialog message
         *
         * @param message
         *            dialog message
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * Set positive button label
         *
         * @param textResourceId
         *            string resource id of positive button label
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setPositiveButtonText(int textResourceId) {
            mPositiveButtonText = mContext.getString(textResourceId);
            return this;
        }

        /**
         * Set positive button label
         *
         * @param text
         *            positive button label
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setPositiveButtonText(String text) {
            mPositiveButtonText = text;
            return this;
        }

        /**
         * Set negative button label
         *
         * @param textResourceId
         *            string resource id of negative button label
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setNegativeButtonText(int textResourceId) {
            mNegativeButtonText = mContext.getString(textResourceId);
            return this;
        }

        /**
         * Set negative button label
         *
         * @param text
         *            negative button label
         * @return {@link PickerDateDialogBuilder} instance
         */
        public PickerDateDialogBuilder setNegativeButtonText(String text) {
            mNegativeButtonText = text;
            return this;
        }

        /**
         * Hide default close button
         */
        public PickerDateDialogBuilder hideDefaultButton(boolean hide) {
            mShowDefaultButton = !hide;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            // When neither label is set, the default close label goes on the positive button. That
            // button uses the confirm handler, so tapping it also schedules the alarm.
            if (mShowDefaultButton && mPositiveButtonText == null && mNegativeButtonText == null) {
                // by default add close button
                mPositiveButtonText = mContext.getString(R.string.dialog_close);
            }

            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);

            return args;
        }

    }

    /**
     * 描述：获取ARG_MESSAGE键值
     * @return CharSequence
     */
    protected CharSequence getMessage() {

        return getArguments().getCharSequence(ARG_MESSAGE);
    }

    /**
     * 描述：获取ARG_TITLE键值
     * @return String
     */
    protected  String getTitle(){

        return getArguments().getString(ARG_TITLE);
    }

    /**
     * 描述：获得ARG_POSITIVE_BUTTON
     * @return String
     */
    protected String getPositiveButtonText() {

        return getArguments().getString(ARG_POSITIVE_BUTTON);
    }

    /**
     * 描述：获得ARG_NEGATIVE_BUTTON
     * @return String
     */
    protected String getNegativeButtonText() {

        return getArguments().getString(ARG_NEGATIVE_BUTTON);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected Builder build(Builder builder) {

        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {

            builder.setTitle(title);
        }
        // The message is optional; a null or empty one leaves the builder's message unset.
        CharSequence _message = getMessage();
        if (!TextUtils.isEmpty(_message)) {

            builder.setMessage(_message);
        }

        // Built in code and captured as final, so the confirm handler can read its hour and date
        // when clicked.
        final DateTimePicker dateTimePicker = new DateTimePicker(getActivity());

        String positiveButtonText = getPositiveButtonText();
        if (!TextUtils.isEmpty(positiveButtonText)) {

            builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Nothing is scheduled while the picker hour is negative; the dialog still
                    // closes.
                    if (dateTimePicker.getmHour()>=0){
                        // Starts from now, but every field from year down to millisecond is
                        // overwritten below, so the result depends only on the picked values.
                        Calendar c = Calendar.getInstance();//获取当前时间
                        c.setTimeInMillis(System.currentTimeMillis());
                        // All four fields start at -1 and onDateTimeChanged sets them together, so
                        // hour == -1 means the picker was never changed. In that case they are
                        // read from the picker's date. For example, an untouched picker at 5 March
                        // 14:30 gives month 3, day 5, hour 14, min 30.
                        if (hour==-1){
                            month = dateTimePicker.getmDate().get(Calendar.MONTH)+1;
                            day = dateTimePicker.getmDate().get(Calendar.DAY_OF_MONTH);
                            min = dateTimePicker.getmDate().get(Calendar.MINUTE);
                            hour = dateTimePicker.getmDate().get(Calendar.HOUR_OF_DAY);
                        }
                        // Year is taken from the picker's date, so a day in the next year is kept.
                        c.set(Calendar.YEAR, dateTimePicker.getmDate().get(Calendar.YEAR));
                        // month 为 1 起始，Calendar.MONTH 为 0 起始
                        c.set(Calendar.MONTH, month - 1);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, min);
                        // Seconds and milliseconds are zeroed so the alarm fires at the start of
                        // the chosen minute.
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);


                        // Intent matching ignores extras, so this bare intent, with the same
                        // component and request code, finds any alarm set earlier under this code,
                        // and cancel removes it.
                        Intent intentBefore =new Intent(getActivity(), CallAlarm.class);
                        PendingIntent senderBefore= PendingIntent.getBroadcast(getActivity(),
                                requestcode, intentBefore, PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmManager amBefore=(AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);

                        amBefore.cancel(senderBefore);

                        // The receiver gets week and pname joined by two spaces under the
                        // "message" extra.
                        Intent intent =new Intent(getActivity(), CallAlarm.class);                              //创建Intent对象，CallAlarm为接收广播的类
                        intent.putExtra("message", week +"  "+pname);
                        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                        // with this request code, so the receiver sees the new message.
                        PendingIntent sender= PendingIntent.getBroadcast(getActivity(),
                                requestcode, intent, PendingIntent.FLAG_UPDATE_CURRENT);   //定义一个PendingIntent对象，PendingIntent.getBroadcast包含了sendBroadcast的动作

                        AlarmManager am=(AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);


                        // RTC_WAKEUP uses wall-clock time and wakes the device. AlarmManager fires
                        // an alarm whose time has already passed right away.
                        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);


                        XDApplication xd = (XDApplication)getActivity().getApplication();
                        // Stores the current user's id, the static date and pid, the 1-based month
                        // with day, hour and minute, and the request code.
                        Remind remind = new Remind(xd.getRole().getUserID(), date, pid, month, day, hour, min , requestcode);
                        AlarmClockManager.insertAlarmClock(getActivity(), remind);

                        // Sends an app broadcast with this action string once the alarm and record
                        // are in place.
                        BroadCastUtils.sendMyBroadCast(getActivity(), "com.douwong.common.set.alarmclock");

                        // Minutes are shown without zero padding, so 9:05 appears as "9:5"; the
                        // same text is posted as the event below.
                        Toast.makeText(getActivity(), "设定的时间为:"+month + "月"+day + "日 " + hour +":"+min, Toast.LENGTH_LONG).show();
                        EventBusUtils.postEvent(month + "月"+day + "日 " + hour +":"+min, "com.jbxx.net.TAG_ALERT_TIME_CHANGE");
                    }
                    // Runs whether or not an alarm was scheduled.
                    dismiss();
                }
            });
        }

        String negativeButtonText = getNegativeButtonText();
        if (!TextUtils.isEmpty(negativeButtonText)) {

            builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });
        }
        builder.setView(dateTimePicker);
        // From here on each picker change updates the month, day, hour and min fields through
        // onDateTimeChanged.
        dateTimePicker.setOnDateTimeChangedListener(this);

        return builder;
    }
    /**
     * -1 marks "not reported yet"; once set, month is 1-based.
     */
    private int month = -1;
    private int day = -1;
    private int hour = -1;
    private int min = -1;
    @Override
    public void onDateTimeChanged(DateTimePicker view, int year, int month,
                                  int day, int hour, int minute) {
        // 在回调中取出月日时分
        LogUtils.e("onDateTimeChanged", "month = " + month);
        LogUtils.e("onDateTimeChanged", "day = " + day);
        LogUtils.e("onDateTimeChanged", "hour = " + hour);
        LogUtils.e("onDateTimeChanged", "minute = " + minute);
        // Adding one matches the +1 applied to Calendar.MONTH in the fallback path, so both paths
        // give 1-based months; for example, 11 is stored as 12. The year argument is not kept; the
        // year comes from the picker's date at confirm time.
        this.month=month+1;
        this.day=day;
        this.hour=hour;
        this.min=minute;
    }
}
