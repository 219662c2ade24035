/*
 * Shows the current week's timetable as a grid of 10 periods by 7 days of course names, with the
 * month and this week's seven dates in the header. onActivityCreated finds the views, builds the
 * empty grid map shared with the adapter, then asks the role for the timetable;
 * parserCompleteSuccess fills the map in place and keeps the course list. A tap on a cell arrives
 * as an event with the cell position, is matched back to a course, and opens a detail screen with
 * that course's ID, weekday, period and date.
 */
package com.obravik.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.TimeTableDetalisActivity;
import com.obravik.xdet.adapter.TimetableAdapter;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Role;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;

public class TimetableWeekFragment extends BaseFragment implements
        DataParserComplete {
    private View rootView;
    /**
     * Periods 1 to 10 mapped to a row of 7 course names indexed by day % 7; the adapter reads this
     * map directly.
     */
    private HashMap<Integer, ArrayList<String>> courseHashMap;
    private ListView tbListview;
    private TimetableAdapter tbAdapter;
    private View progressLayout;
    private TextView monthText,date1Text,date2Text,date3Text,date4Text,date5Text,date6Text,date7Text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_timetable_week, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because initCourseData shows progressLayout, which initView looks
        // up.
        initView();
        courseHashMap = new HashMap<Integer, ArrayList<String>>();
        tbListview = (ListView) rootView.findViewById(R.id.tbListview);
        tbAdapter = new TimetableAdapter(getActivity(), courseHashMap);
        tbListview.setAdapter(tbAdapter);
        initCourseData();
    }

    ArrayList<Course> courses;

    private void initCourseData() {
        progressLayout.setVisibility(View.VISIBLE);
        // Every row starts with seven empty strings so set by index works and empty cells show
        // blank.
        for (int i = 1; i <= 10; i++) {
            ArrayList<String> arrayList = new ArrayList<String>();
            for (int j = 1; j <= 7; j++) {
                arrayList.add("");
            }
            courseHashMap.put(i, arrayList);
        }
        Role role = app.getRole();
        role.getTimetable(this);
    }

    private void initView() {
        progressLayout = rootView.findViewById(R.id.progressLayout);
        monthText = (TextView) rootView.findViewById(R.id.monthText);
        date1Text = (TextView) rootView.findViewById(R.id.date1Text);
        date2Text = (TextView) rootView.findViewById(R.id.date2Text);
        date3Text = (TextView) rootView.findViewById(R.id.date3Text);
        date4Text = (TextView) rootView.findViewById(R.id.date4Text);
        date5Text = (TextView) rootView.findViewById(R.id.date5Text);
        date6Text = (TextView) rootView.findViewById(R.id.date6Text);
        date7Text = (TextView) rootView.findViewById(R.id.date7Text);
        // The array holds the month at index 0 and this week's seven day-of-month values at 1 to
        // 7, so it must have at least 8 entries.
        String[] day = XDDateUtils.convertWeekByDate(new Date());
        monthText.setText(day[0]+"月");
        date1Text.setText(day[1]+"日");
        date2Text.setText(day[2]+"日");
        date3Text.setText(day[3]+"日");
        date4Text.setText(day[4]+"日");
        date5Text.setText(day[5]+"日");
        date6Text.setText(day[6]+"日");
        date7Text.setText(day[7]+"日");
    }


    @Override
    public void parserCompleteSuccess(Object object) {
        progressLayout.setVisibility(View.GONE);
        // Kept for onClickTable, which looks taps up in this list; until a load succeeds it is
        // null and taps are ignored.
        courses = (ArrayList<Course>) object;
        for (Course course : courses) {
            int day = course.getDay();
            int peroid = course.getPeriod();
            // Courses with no day or period have no cell and are skipped, here and in onClickTable
            // alike.
            if (day == 0 || peroid == 0) {
                continue;
            }
            ArrayList<String> perCourses = courseHashMap.get(peroid);
            // The row list has indexes 0 to 6; Sunday (day 7) takes index 0, which the adapter
            // shows in the last column. A period above 10 throws.
            perCourses.set(day % 7, course.getCourse());
        }
        tbAdapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteFail(Response response) {
        progressLayout.setVisibility(View.GONE);
    }

    @Subscriber(tag = "com.jbxx.net.TAG_CLICK_TABLE")
    void onClickTable(Integer position) {
        if(courses == null)
            return ;
        Course course = null;
        for (Course c : courses) {
            if (c.getDay() == 0 || c.getPeriod() == 0)
                continue;
            // Grid cells are numbered row by row, seven to a row, from 1: cell 9 is period 2 and
            // day 2, cell 14 is period 2 and day 7.
            if ((position - 1) % 7 + 1 == c.getDay() && (position - 1) / 7 + 1 == c.getPeriod()) {
                course = c;
                break;
            }
        }
        // Cells with no matching course, or a course without an ID, open nothing.
        if (course == null || course.getCourseID() == null || course.getCourseID().length() <= 0) {
            return;
        }
        Intent intent = new Intent(getContext(), TimeTableDetalisActivity.class);
        intent.putExtra("cid", course.getCourseID());
        intent.putExtra("week", course.getWeekDay());
        intent.putExtra("pno", course.getPeriod());
        // The date is today shifted by the course day minus today's weekday: if today is day 5 and
        // the course is day 2, three days are subtracted, giving that weekday in this week.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, course.getDay()
                - XDDateUtils.getTodayOfWeek(new Date()));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(cal
                .getTime());
        intent.putExtra("date", yesterday);
        getActivity().startActivity(intent);
    }
}
