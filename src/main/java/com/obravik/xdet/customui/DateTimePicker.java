/*
 * A compound view with three spinners: a date chosen from 14 days starting today, an hour and a
 * minute. It keeps mDate, mHour and mMinute in step with the spinners and reports each change
 * through OnDateTimeChangedListener. On the first day, the hour and minute minimums are raised to
 * the time captured when the view was built, so earlier times cannot be picked. Each date listener
 * call updates mDate first, then the bounds, then notifies.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.widget.FrameLayout;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {

    /**
     * Number of selectable days; the date spinner's indices run from 0 (today) to 13.
     */
    private static final int displayCount = 14;

    private final NumberPicker mDateSpinner;
    private final NumberPicker mHourSpinner;
    private final NumberPicker mMinuteSpinner;
    private String[] mDateDisplayValues = new String[displayCount];

    /**
     * Captured once by setToNow in the constructor; its hour and minute are the lower bounds while
     * day 0 is selected, and they do not move forward while the view stays open.
     */
    private Time localTime = new Time("Asia/Hong_Kong");
    private Calendar mDate;
    private int mHour;
    private int mMinute;

    private OnDateTimeChangedListener mOnDateTimeChangedListener;

    private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // With wrapping off, the index difference is the number of days to shift; moving from
            // index 0 to 3 adds 3 days to mDate.
            mDate.add(Calendar.DATE, newVal - oldVal);
            if (mDateSpinner.getValue() == 0) {
                mHourSpinner.setMinValue(localTime.hour);
                mHourSpinner.setWrapSelectorWheel(false);
                // mHour is read again after the minimum changes, so it matches whatever the
                // spinner now reports.
                mHour = mHourSpinner.getValue();
            } else {
                mHourSpinner.setMinValue(0);
                mHourSpinner.setWrapSelectorWheel(false);
            }
            onDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
        // The value is read from the spinner instead of newVal, so mHour always mirrors the
        // spinner.
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mHour = mHourSpinner.getValue();
            onDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mMinute = mMinuteSpinner.getValue();
            onDateTimeChanged();
        }
    };

    public DateTimePicker(Context context) {
        super(context);
        // Must run before updateDateControl, which reads localTime.hour and localTime.minute as
        // minimums.
        localTime.setToNow();
        this.mDate = Calendar.getInstance();
        this.mHour = mDate.get(Calendar.HOUR_OF_DAY);
        this.mMinute = mDate.get(Calendar.MINUTE);
        inflate(context, R.layout.datedialog, this);
        mDateSpinner = (NumberPicker) findViewById(R.id.np_date);
        mDateSpinner.setMinValue(0);
        mDateSpinner.setMaxValue(displayCount - 1);
        mDateSpinner.setWrapSelectorWheel(false);
        mDateSpinner.setOnValueChangedListener(mOnDateChangedListener);

        mHourSpinner = (NumberPicker) findViewById(R.id.np_hour);
        mHourSpinner.setMaxValue(23);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setValue(mHour);
        mHourSpinner.setWrapSelectorWheel(false);
        mHourSpinner.setOnValueChangedListener(mOnHourChangedListener);

        mMinuteSpinner = (NumberPicker) findViewById(R.id.np_minute);
        mMinuteSpinner.setMaxValue(59);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setValue(mMinute);
        mMinuteSpinner.setWrapSelectorWheel(false);
        mMinuteSpinner.setOnValueChangedListener(mOnMinuteChangedListener);
        mMinuteSpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
        mHourSpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
        // Runs last, after all three spinners and their ranges exist, since it sets displayed
        // values and minimums on them.
        updateDateControl();
    }

    /**
     * Fills the 14 date labels and resets the selection to today with hour and minute floored at
     * the captured time.
     */
    private void updateDateControl() {
        Calendar cal = Calendar.getInstance();
        LogUtils.e("Date", "" + mDate.get(Calendar.DATE));
        // The calendar steps back one day so that the increment at the start of each pass makes
        // index 0 today and index 13 today plus 13 days.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        // Displayed values are cleared before the array is refilled and set again.
        mDateSpinner.setDisplayedValues(null);
        for (int i = 0; i < displayCount; ++i) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            // Each label is month-day followed by the full weekday name, in the "MM-dd EEEE"
            // pattern.
            mDateDisplayValues[i] = (String) DateFormat.format("MM-dd EEEE", cal);
        }
        mDateSpinner.setDisplayedValues(mDateDisplayValues);
        mDateSpinner.setValue(0);
        mDateSpinner.invalidate();
        mHourSpinner.setMinValue(localTime.hour);
        mMinuteSpinner.setMinValue(localTime.minute);
        mHourSpinner.setWrapSelectorWheel(false);
        mMinuteSpinner.setWrapSelectorWheel(false);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
        mOnDateTimeChangedListener = callback;
    }

    /**
     * Sets the minute minimum, re-reads mMinute, then notifies. With a captured time of 14:35, day
     * 0 at hour 14 starts minutes at 35, while hour 15 or any later day starts them at 0.
     */
    private void onDateTimeChanged() {
        if (mDateSpinner.getValue() == 0) {// first item
            if (mHourSpinner.getValue() == localTime.hour) {
                mMinuteSpinner.setMinValue(localTime.minute);
            } else {
                mMinuteSpinner.setMinValue(0);
            }
        } else {
            mMinuteSpinner.setMinValue(0);
        }
        mMinuteSpinner.setWrapSelectorWheel(false);
        mMinute = mMinuteSpinner.getValue();

        if (mOnDateTimeChangedListener != null) {
            // The month comes from Calendar and is zero-based, so January is 0.
            mOnDateTimeChangedListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), mHour, mMinute);
        }
    }

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int month, int dayOfMonth, int hourOfDay, int minute);
    }

    public int getmMinute() {
        return mMinute;
    }

    public int getmHour() {
        return mHour;
    }

    /**
     * Returns the picker's own Calendar, so changes made through it change the date the picker
     * reports.
     */
    public Calendar getmDate() {
        return mDate;
    }
}
