/*
 * Shows a dialog anchored at the bottom of the screen with five NumberPicker columns (year, month,
 * day, hour, minute). Their combined value stays between the start and end dates given to the
 * constructor, and on confirm it goes to the ResultHandler as "yyyy-MM-dd HH:mm". The selection
 * lives in one Calendar, selectedTime. Every wheel change goes through onPicked, which writes that
 * field into the Calendar. Then clampAndRefresh pulls it back into range and rewrites the min, max
 * and value of all five pickers from it. initDialog has to build the pickers before the first
 * clampAndRefresh, because setPicker indexes the pickers array.
 */
package com.obravik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obravik.common.utils.Util;
import com.obravik.xdet.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的时间选择框：年、月、日、时、分五列，取值限制在开始、结束时间之间，
 * 确定后以 "yyyy-MM-dd HH:mm" 回调 ResultHandler。
 */
public class TimeSelectorDialog {

    /**
     * The order must match FIELDS and the pickers array, because setScrollUnit picks a column by
     * the constant's ordinal.
     */
    public enum SCROLLTYPE {
        YEAR, MONTH, DAY, HOUR, MINUTE
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_STR = "yyyy-MM-dd HH:mm";

    /** 与 SCROLLTYPE 顺序一致的 Calendar 字段 */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private ResultHandler handler;
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    /**
     * Starts at the current time. When clamped, it takes the whole instant of startTime or
     * endTime, seconds included.
     */
    private Calendar selectedTime = Calendar.getInstance();
    private Dialog dialog;
    /**
     * Holds one picker per FIELDS entry, at the same index.
     */
    private NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimeSelectorDialog(Context context, ResultHandler resultHandler, Date startDate, Date endDate) {
        this.handler = resultHandler;
        startTime.setTime(startDate);
        endTime.setTime(endDate);
        // Seconds and milliseconds are zeroed so the initial "now" carries no leftover seconds
        // into the comparison with start and end.
        selectedTime.set(Calendar.SECOND, 0);
        selectedTime.set(Calendar.MILLISECOND, 0);
        // initDialog must come first, since clampAndRefresh writes into the pickers it creates.
        initDialog(context);
        clampAndRefresh();
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.time_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_selector);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width makes the dialog span the bottom edge.
        lp.width = Util.getScreenWidth(context);
        window.setAttributes(lp);

        LinearLayout llParent = (LinearLayout) dialog.findViewById(R.id.ll_time_selector_parent);
        for (int i = 0; i < FIELDS.length; i++) {
            // Captured per column so the formatter and the listener know which Calendar field they
            // serve.
            final int field = FIELDS[i];
            NumberPicker picker = new NumberPicker(context);
            // Without wrapping, scrolling past the max does not jump to the min, so minute 59
            // cannot roll over to 00.
            picker.setWrapSelectorWheel(false);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // The year is shown as is and the other columns are zero-padded, e.g. 5
                    // becomes "05".
                    return String.format(Locale.CHINA, field == Calendar.YEAR ? "%d" : "%02d", value);
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onPicked(field, newVal);
                }
            });
            // Zero width with weight 1 gives the five columns equal shares of the row.
            llParent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }

        dialog.findViewById(R.id.tv_time_selector_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_time_selector_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    // Formats the already clamped selectedTime, so the string is always inside the
                    // start–end range.
                    handler.handle(new SimpleDateFormat(FORMAT_STR, Locale.CHINA).format(selectedTime.getTime()));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 只有列出的单位可以滚动，其余列固定不动
     */
    public void setScrollUnit(SCROLLTYPE... types) {
        List<SCROLLTYPE> enabled = Arrays.asList(types);
        for (SCROLLTYPE type : SCROLLTYPE.values()) {
            // A column that is not listed is disabled but still shows and refreshes its value.
            // Called with no arguments, it disables every column.
            pickers[type.ordinal()].setEnabled(enabled.contains(type));
        }
    }

    public void show() {
        dialog.show();
    }

    private void onPicked(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // 换年/月时先按1号换，再把日压到该月的天数内（如 3月31日 → 2月28日）
            int day = selectedTime.get(Calendar.DAY_OF_MONTH);
            selectedTime.set(Calendar.DAY_OF_MONTH, 1);
            // The month picker shows 1–12 while Calendar.MONTH is 0–11, so the value is shifted
            // down by one.
            selectedTime.set(field, field == Calendar.MONTH ? value - 1 : value);
            selectedTime.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            // Day, hour and minute are set directly. The day picker's max already equals the
            // month's length, so the day cannot overflow.
            selectedTime.set(field, value);
        }
        clampAndRefresh();
    }

    private void clampAndRefresh() {
        // Clamps the whole instant, not each field. E.g. with start at 10:30, picking hour 10
        // while the minute is 15 snaps to start, and the minute becomes 30.
        if (selectedTime.before(startTime)) {
            selectedTime.setTimeInMillis(startTime.getTimeInMillis());
        } else if (selectedTime.after(endTime)) {
            selectedTime.setTimeInMillis(endTime.getTimeInMillis());
        }
        // The year range comes from start and end, while the other columns always show their full
        // range. An out-of-range pick is therefore possible, and the clamp above corrects it.
        setPicker(0, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), selectedTime.get(Calendar.YEAR));
        setPicker(1, 1, 12, selectedTime.get(Calendar.MONTH) + 1);
        // The day max follows the selected month, e.g. 29 for February in a leap year.
        setPicker(2, 1, selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), selectedTime.get(Calendar.DAY_OF_MONTH));
        setPicker(3, 0, 23, selectedTime.get(Calendar.HOUR_OF_DAY));
        setPicker(4, 0, 59, selectedTime.get(Calendar.MINUTE));
    }

    /**
     * Min and max are set before the value, since NumberPicker clamps setValue into its current
     * range.
     */
    private void setPicker(int index, int min, int max, int value) {
        NumberPicker picker = pickers[index];
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }
}
