/*
 * Shows a fixed menu of six class-management entries and opens a screen for the one tapped.
 * onCreate fills the data list through initData before the adapter is built, so all six rows are
 * there when the list is first laid out. onItemClick reads the tapped row's "title" string and
 * matches it against the same literals that initData stored, which picks the target activity. The
 * title strings therefore serve as both display text and routing keys, and changing one means
 * changing it in both places.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassManageListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassManageActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	
	private ListView manageListview;
	private ClassManageListViewAdapter adapter;
	/**
	 * Each row map holds a "title" String and an "image" drawable resource id. The adapter is
	 * given this same list instance.
	 */
	private List<HashMap<String,Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_manage);
		initActionbar();
		manageListview = (ListView)this.findViewById(R.id.class_manage_list);
		// The list must exist and be filled before the adapter is built, because the adapter
		// receives this exact instance.
		data = new ArrayList<HashMap<String,Object>>();
		initData();
		adapter = new ClassManageListViewAdapter(this,data);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		
	}
	
	private void initActionbar() {
		getSupportActionBar().setTitle("班务管理");

	}
	/**
	 * Row order here sets the on-screen order. onItemClick routes by title, not by position, so
	 * reordering rows does not change which screen each row opens.
	 */
	private void initData() {
		HashMap<String,Object> temp1 = new HashMap<String, Object>();
		temp1.put("title", "班级成绩");
		temp1.put("image", R.drawable.cm_class_mark);
		HashMap<String,Object> temp2 = new HashMap<String, Object>();
		temp2.put("title", "班级评语");
		temp2.put("image", R.drawable.cm_class_comment);
		HashMap<String,Object> temp3 = new HashMap<String, Object>();
		temp3.put("title", "班级通知");
		temp3.put("image", R.drawable.cm_class_notice);
		HashMap<String,Object> temp4 = new HashMap<String, Object>();
		temp4.put("title", "班级考勤");
		temp4.put("image", R.drawable.cm_class_attence);
		HashMap<String,Object> temp5 = new HashMap<String, Object>();
		temp5.put("title", "学生评价");
		temp5.put("image", R.drawable.cm_class_student_evaluation);
		HashMap<String,Object> temp6 = new HashMap<String, Object>();
		temp6.put("title", "班级课表");
		temp6.put("image", R.drawable.cm_class_timetable);
		data.add(temp1);
		data.add(temp2);
		data.add(temp3);
		data.add(temp4);
		data.add(temp5);
		data.add(temp6);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The back arrow closes this screen with a slide-right transition. Every other item goes
		// to the superclass, and its result is returned.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast holds because initData stores only Strings under "title". A title with no
		// matching branch opens nothing.
		String title = (String) data.get(position).get("title");
		if(title.equals("班级评语")){
			jumpToNextActivity(ClassCommentActivity.class);
		}else if(title.equals("班级成绩")){
			jumpToNextActivity(ClassTeachPerfActivity.class);
		}else if(title.equals("班级考勤")){
			jumpToNextActivity(ClassAttenActivity.class);
		}else if(title.equals("学生评价")){
			jumpToNextActivity(ClassStudentEvalActivity.class);
		}else if(title.equals("班级通知")){
			jumpToNextActivity(ClassNoticActivity.class);
		}else if(title.equals("班级课表")){
			jumpToNextActivity(ClassTimeTableActivity.class);
		}
	}
	
	public void jumpToNextActivity(Class<?> target){
		Intent it = new Intent(this,target);
		startActivity(it);
	}
}
