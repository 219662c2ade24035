/*
 * A DatePickerDialog that can turn the chosen date into a "yyyy-MM-dd" string through getTime. The
 * Calendar constructor uses the Calendar as the initial date and wraps a DefailDateSetListener, so
 * each dialog passes its own formatted result. The other two constructors pass the platform
 * listener through unchanged, so callers get raw year, zero-based month and day values.
 */
package com.obravik.xdet.customui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.widget.DatePicker;

import java.util.Calendar;

public class SimpleDatePickDialog extends DatePickerDialog {
    /**
     * Static and shared, used by mdateListener; the constructors give each dialog its own
     * listener instead, so this stays unset unless assigned directly.
     */
    static DefailDateSetListener mListener;

    static OnDateSetListener mdateListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (mListener != null) {
                String time = getTime(year, monthOfYear, dayOfMonth);
                mListener.onDateSet(time);
            }
        }
    };

    /**
     * Adds one to the zero-based month and pads month and day to two digits, so (2012, 7, 8) gives
     * "2012-08-08". The year is not padded.
     */
    public static String getTime(int year, int monthOfYear, int dayOfMonth) {
        String mon;
        if (monthOfYear + 1 < 10) {
            mon = "0" + (monthOfYear + 1);
        } else {
            mon = "" + (monthOfYear + 1);
        }

        //day
        String day;
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = "" + dayOfMonth;
        }
        //2012-08-08
        return new StringBuffer().append(year).append("-").append(mon).append("-").append(day).toString();
    }

    /**
     * 包含默认 日期的构造器
     *
     * @param context  上下文
     * @param original 带默认日期的Calendar
     */
    public SimpleDatePickDialog(Context context, Calendar original, DefailDateSetListener listener) {
        // The initial selection comes from the Calendar's YEAR, MONTH and DATE (day of month), and
        // the listener is wrapped so its result is a string.
        super(context, wrap(listener), original.get(Calendar.YEAR), original.get(Calendar.MONTH), original.get(Calendar.DATE));
    }

    /**
     * Each call returns a new listener that captures this one DefailDateSetListener; a null
     * listener makes the date-set event do nothing.
     */
    private static OnDateSetListener wrap(final DefailDateSetListener listener) {
        return new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateSet(getTime(year, monthOfYear, dayOfMonth));
                }
            }
        };
    }

    /**
     * Passes the callback through without wrapping, so it receives the month index as a zero-based
     * int.
     */
    public SimpleDatePickDialog(@NonNull Context context, @Nullable OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public SimpleDatePickDialog(@NonNull Context context, @StyleRes int theme, @Nullable OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }

    //接口 通过字符串传递日期
    public interface DefailDateSetListener {
        /**
         * Receives the date already formatted by getTime.
         */
        void onDateSet(String time);
    }
}
