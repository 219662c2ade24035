/*
 * Shows a paged, pull-to-refresh list of school-level attendance records, filtered by grade, class
 * and a date range the user picks. When the activity is created, the views are wired, the grade
 * list is prefetched and the first page is requested. Each later change of grade, class or dates
 * resets pageIndex to 1 and sends the query again. The filters live in mGradelModel, mClassModel
 * and selectedDates, which the request reads through their ids and getSelectedDate. The fragment
 * itself receives the record query's result, so its parserCompleteSuccess and parserCompleteFail
 * refill mDatas and switch between the list and the empty layout.
 */
package com.obravik.xdet.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.obravik.common.dialog.ListViewDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AttenListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.CallOffTypeModel;
import com.obravik.xdet.entity.ClassModel;
import com.obravik.xdet.entity.GradeModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeacherAttence;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 学校节点 考勤查询
 */
public class SchoolAttenHistoryFragment extends BaseLoadingFragment implements DataParserComplete {
	private AttenListViewAdapter adapter;
	private PullToRefreshListView attenListview;
	/**
	 * Page number sent with each records request; every filter change sets it back to 1 before
	 * querying.
	 */
	private int pageIndex = 1;
	private ArrayList<TeacherAttence> mDatas;
	private CalendarPickerView calendar;
	private AlertDialog theDialog;

	private ViewTextInfo mViewTextInfoGlade;// 年级
	private ViewTextInfo mViewTextInfoClass;// 班级
	private ViewTextInfo mVti_date;// 日期
	private List<GradeModel> mGradeModels;
	private List<ClassModel> mClassModels;
	private String gid;
	private String cid;
	private String date;
	LinearLayout emptyLayout;
	/**
	 * Current grade filter. It starts as an empty model so getId can be read before any choice,
	 * and it is replaced by a fresh one when the unrestricted grade entry is picked.
	 */
	private GradeModel mGradelModel = new GradeModel();
	/**
	 * Current class filter. Picking a class replaces it with an element of mClassModels, while
	 * picking any grade or the unrestricted class entry calls clear on it.
	 */
	private ClassModel mClassModel = new ClassModel();
	/**
	 * Dates from the range calendar; only the first and last elements are read, both for the
	 * request and for the text shown.
	 */
	List<Date> selectedDates = new ArrayList<Date>();
	View rootView;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public static SchoolAttenHistoryFragment newInstance(int id) {
		SchoolAttenHistoryFragment fragment = new SchoolAttenHistoryFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates getLayoutId's layout; views are only looked up here, and the
		// adapter and listeners are set later in onActivityCreated.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		mDatas = new ArrayList<TeacherAttence>();
		attenListview = (PullToRefreshListView) rootView.findViewById(R.id.atten_history_list);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLayout);
		mViewTextInfoGlade = (ViewTextInfo) rootView.findViewById(R.id.vti_grade);
		mViewTextInfoClass = (ViewTextInfo) rootView.findViewById(R.id.vti_class);
		mVti_date = (ViewTextInfo) rootView.findViewById(R.id.vti_dateschool);

		return rootView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_atten_history_atschool;
	}

	private void setSuccessDatas() {
		emptyLayout.setVisibility(View.GONE);
		attenListview.setVisibility(View.VISIBLE);
	}

	private void setEmptyData() {
		emptyLayout.setVisibility(View.VISIBLE);
		attenListview.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before the first query because it creates the adapter that
		// parserCompleteSuccess notifies.
		initView();
		initEvent();
		// Prefetches grades so the first tap on the grade field can open the dialog without
		// waiting for a request.
		loaddata();
		pageIndex = 1;
		clickLoadData();
	}

	private void clickLoadData() {
		LogUtils.e("xxx", "yyyyyyyyy");
		// Sends the page, grade id, class id and date string; the result comes back through this
		// fragment's parserCompleteSuccess or parserCompleteFail.
		app.getRole().attenceSchoolRecors("" + pageIndex, mGradelModel.getId(), mClassModel.getId(), getSelectedDate(), this);
	}

	private void clickLoadData(String gradid) {
		LogUtils.e("xxx", "yyyyyyyyy");
		app.getRole().attenceSchoolRecors("" + pageIndex, gradid, mClassModel.getId(), getSelectedDate(), this);
	}

	/**
	 * Builds the date filter: an empty string with no dates, one formatted date for a single pick,
	 * otherwise first and last joined by a comma, e.g. a three-day range gives "first,last" in
	 * DEFAULT_DATE_PATTERN.
	 */
	private String getSelectedDate() {
		if (selectedDates == null | selectedDates.size() == 0) {
			return "";
		} else if (selectedDates.size() == 1) {
			return DateUtils.format(selectedDates.get(0), DateUtils.DEFAULT_DATE_PATTERN);
		}
		return DateUtils.format(selectedDates.get(0), DateUtils.DEFAULT_DATE_PATTERN) + "," + DateUtils.format(selectedDates.get(selectedDates.size() - 1), DateUtils.DEFAULT_DATE_PATTERN);
	}

	private void loaddata() {
		app.getRole().getgrade(new DataParserComplete<List<GradeModel>>() {
			@Override
			public void parserCompleteSuccess(List<GradeModel> object) {
				// Only stores the list. On failure mGradeModels stays null, so GradleListener
				// fetches the grades again on the next tap.
				mGradeModels = object;
			}

			@Override
			public void parserCompleteFail(Response response) {
				AppMsg.makeToast(getActivity(), "网络异常~");
			}
		});
	}

	private void initEvent() {
		mViewTextInfoGlade.setOnClickListener(new GradleListener());
		mViewTextInfoClass.setOnClickListener(new ClassClickListener());
		mVti_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDate();
			}
		});
	}

	private void selectDate() {
		if (mClassModel == null) {
			AppMsg.makeToast(getActivity(), "请先选择年级以及班级");
		} else {
			String title = "请选择时间";
			showCalendarInDialog(title, R.layout.dialog);
		}
	}

	/**
	 * The calendar spans 18 months back to one month ahead in RANGE mode and opens with no
	 * selection each time.
	 */
	private void showCalendarInDialog(String title, int layoutResId) {
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.MONTH, -18);
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.MONTH, 1);
		calendar = (CalendarPickerView) View.inflate(getActivity(), layoutResId, null);
		calendar.setCustomDayView(new DefaultDayViewAdapter());
		ArrayList<Date> dates = new ArrayList<Date>();

		calendar.setDecorators(Collections.<CalendarCellDecorator> emptyList());
		calendar.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
		theDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setView(calendar).setNegativeButton("不限制日期", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// With the dates cleared, getSelectedDate returns an empty string, so the reloaded
				// query has no date limit.
				selectedDates.clear();
				mVti_date.setEditText("");
				pageIndex = 1;
				clickLoadData();
				dialogInterface.dismiss();
			}
		}).setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				List<Date> picked = calendar.getSelectedDates();
				// If nothing is picked, the previous dates and field text stay and no query is
				// sent, though the dialog still closes.
				if (picked != null && picked.size() > 0) {
					selectedDates = picked;
					if (selectedDates.size() == 1) {
						mVti_date.setEditText(DateUtils.format(selectedDates.get(0), DateUtils.DEFAULT_DATE_PATTERN));
					} else {
						mVti_date.setEditText(DateUtils.format(selectedDates.get(0), DateUtils.DEFAULT_DATE_PATTERN) + " - " + DateUtils.format(selectedDates.get(selectedDates.size() - 1), DateUtils.DEFAULT_DATE_PATTERN));
					}
					pageIndex = 1;
					clickLoadData();
				}
				dialogInterface.dismiss();
			}
		}).create();

		theDialog.show();
	}

	private void initView() {
		// imageLoader, options and animateFirstListener come from the base class; the adapter
		// holds mDatas, which the callbacks refill in place.
		adapter = new AttenListViewAdapter(getActivity(), mDatas, imageLoader, options, animateFirstListener);
		attenListview.setAdapter(adapter);
		setStateSuccess();
	}

	private boolean isListNull(List list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		// The cast relies on the records query delivering an ArrayList of TeacherAttence.
		ArrayList<TeacherAttence> tempAttences = (ArrayList<TeacherAttence>) object;
		// An empty result switches to the empty layout only while the list is in pull-from-start
		// mode; otherwise the else branch copies the result into the list.
		if (attenListview.getMode() != null && PullToRefreshBase.Mode.PULL_FROM_START == attenListview.getCurrentMode()
				&& (tempAttences == null || tempAttences.size() == 0)) {
			mDatas.clear();
			setEmptyData();
		} else {
			// Replaces rather than appends, so the list always holds just the latest response.
			mDatas.clear();
			mDatas.addAll(tempAttences);
			setSuccessDatas();
		}
		adapter.notifyDataSetChanged();
		// Ends any running pull-to-refresh animation whether or not records arrived.
		attenListview.onRefreshComplete();
	}

	@Override
	public void parserCompleteFail(Response response) {
		if (response.getError() != Response.ResponseError.exce_error) {
			mDatas.clear();
		} else {
			mDatas.clear();
		}
		// Every failure leaves the list empty and shows the empty layout.
		setEmptyData();
		adapter.notifyDataSetChanged();
		attenListview.onRefreshComplete();
	}

	/**
	 * Builds one entry per class name plus a trailing unrestricted entry. With 3 classes, indexes
	 * 0–2 select a class and index 3 clears the filter.
	 */
	private void showClassDialog() {
		if (mClassModels == null || mClassModels.size() == 0) {
			return;
		}
		String[] types = new String[mClassModels.size()];
		for (int i = 0; i < mClassModels.size(); i++) {
			types[i] = mClassModels.get(i).getName();
		}
		final List<CallOffTypeModel> models = new ArrayList<CallOffTypeModel>();
		for (String str : types) {
			CallOffTypeModel model = new CallOffTypeModel();
			model.setTypeName(str);
			models.add(model);
		}
		if (models.size() > 0) {
			CallOffTypeModel model = new CallOffTypeModel();
			model.setTypeName("不限定班级");
			models.add(model);
		}
		ListViewDialog.Builder builder = new ListViewDialog.Builder(getActivity());
		builder.setTitle("请选择班级");
		builder.setIsShowOKButton(false).setIsShowCancelButton(false);
		ListViewDialog.OnItemSelectListener onItemSelectListener = new ListViewDialog.OnItemSelectListener() {
			@Override
			public void onItemSelect(List<Integer> index) {
				if (models != null && models.size() != 0 && index.size() != 0) {
					Integer indexof = index.get(0);
					// models.size() - 2 is the last real class index because models carries one
					// extra trailing entry.
					if (indexof >= 0 && indexof <= models.size() - 2) {
						mClassModel = mClassModels.get(indexof);
					} else {
						mClassModel.clear();
					}
					mViewTextInfoClass.setEditText(mClassModel.getName());
					pageIndex = 1;
					clickLoadData();// 获取考勤数据
				}
			}
		};
		builder.setOnItemSelectListener(onItemSelectListener);
		builder.create(models);
	}

	private class ClassClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mGradelModel == null) {
				AppMsg.makeToast(getActivity(), "请先选择年级~");
			} else {
				// Classes are fetched again on every tap for the current grade id; the dialog
				// opens from ClassListenerParser once they arrive.
				app.getRole().getclass(mGradelModel.getId(), new ClassListenerParser());
			}
		}
	}

	private class ClassListenerParser implements DataParserComplete<List<ClassModel>> {
		@Override
		public void parserCompleteSuccess(List<ClassModel> object) {
			mClassModels = object;
			showClassDialog();
		}

		@Override
		public void parserCompleteFail(Response response) {
			AppMsg.makeToast(getActivity(), "网络异常~");
		}
	}

	private class GradleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A request is made here only when the prefetch in loaddata failed or returned
			// nothing; otherwise the stored grades are shown directly.
			if (isListNull(mGradeModels)) {
				app.getRole().getgrade(new DataParserComplete<List<GradeModel>>() {
					@Override
					public void parserCompleteSuccess(List<GradeModel> object) {
						mGradeModels = object;
						showGradeDialog();
					}

					@Override
					public void parserCompleteFail(Response response) {
						AppMsg.makeToast(getActivity(), "网络异常~");
					}
				});
			} else {
				showGradeDialog();
			}

		}

		private void showGradeDialog() {
			if (!(mGradeModels == null || mGradeModels.size() == 0)) {
				String[] types = new String[mGradeModels.size()];
				for (int i = 0; i < mGradeModels.size(); i++) {
					types[i] = mGradeModels.get(i).getName();
				}
				final List<CallOffTypeModel> models = new ArrayList<CallOffTypeModel>();
				for (String str : types) {
					CallOffTypeModel model = new CallOffTypeModel();
					model.setTypeName(str);
					models.add(model);
				}
				if (models.size() > 0) {
					CallOffTypeModel model = new CallOffTypeModel();
					model.setTypeName("不限定年级");
					models.add(model);
				}
				ListViewDialog.Builder builder = new ListViewDialog.Builder(getActivity());
				builder.setTitle("请选择年级");
				builder.setIsShowOKButton(false).setIsShowCancelButton(false);
				ListViewDialog.OnItemSelectListener onItemSelectListener = new ListViewDialog.OnItemSelectListener() {
					@Override
					public void onItemSelect(List<Integer> index) {
						if (models != null && models.size() != 0 && index.size() != 0) {
							Integer indexof = index.get(0);
							// Any grade choice, including the unrestricted one, resets the class
							// filter and its field first.
							mClassModel.clear();
							mViewTextInfoClass.setEditText(mClassModel.getName());
							if (indexof >= 0 && indexof <= models.size() - 2) {
								mGradelModel = mGradeModels.get(indexof);
								mViewTextInfoGlade.setEditText(mGradelModel.getName());
							} else {
								// A new empty model stands for no grade filter and keeps getId
								// callable for the query below.
								mGradelModel = new GradeModel();
								mViewTextInfoGlade.setEditText("");
							}
							pageIndex = 1;
							// Passes the selected grade id, so the query sent right after
							// choosing a grade is limited by that grade.
							clickLoadData(mGradelModel.getId());// 获取考勤数据
						}
					}
				};
				builder.setOnItemSelectListener(onItemSelectListener);
				builder.create(models);

			}
		}
	}

}
