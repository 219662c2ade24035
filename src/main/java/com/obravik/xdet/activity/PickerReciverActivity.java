/*
 * Lets the user pick message recipients from departments and classes shown as expandable groups of
 * people. SchoolDataManager owns the section list, and two load requests each refresh the adapter
 * as they complete. Selection is kept in two parallel lists. selectUserArrays holds the IDs of
 * chosen people plus the IDs of sections whose members are all chosen, and the adapter reads it to
 * draw check marks. selectPeopleArrays holds the chosen entities in pick order. Section taps go
 * through sectionListener, and person taps go through selectChildItem. The done menu item returns
 * the comma-joined IDs and names with RESULT_OK.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.obravik.xdet.R;
import com.obravik.xdet.datamanager.SchoolDataManager;
import com.obravik.xdet.entity.ChildItemEntity;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SectionEntity;
import com.obravik.xdet.interfaces.AdapterChildOnClickListener;
import com.obravik.xdet.interfaces.AdatpterSectionOnClickListener;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class PickerReciverActivity extends BaseActivity
{

	/**
	 * initView passes getSectionArrays() to the adapter and selectChildItem indexes the same call,
	 * so the adapter's group and child positions address the sections held here.
	 */
	private SchoolDataManager dataMaanger;
	private ExpandableListView exListView;
	private PickerReciverAdapter pickAdapter;
	/**
	 * Section IDs and person IDs share this list, so contains checks cannot tell one kind from the
	 * other.
	 */
	private ArrayList<String> selectUserArrays;
	/**
	 * Must stay in step with the person IDs in selectUserArrays; every add or remove here is
	 * paired with one there.
	 */
	private ArrayList<ChildItemEntity> selectPeopleArrays;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_reciver);
		dataMaanger = new SchoolDataManager();
		selectUserArrays = new ArrayList<>();
		selectPeopleArrays = new ArrayList<>();
		initActionBar();
		// The adapter must exist before loading starts, because both load callbacks call
		// pickAdapter.notifyDataSetChanged.
		initView();
		loadSchoolData();
	}

	private void initActionBar()
	{
		getSupportActionBar().setTitle("选择接收人");
	}

	private void initView()
	{

		exListView = (ExpandableListView) findViewById(R.id.exListView);

		// 获取数据，填充队列
		pickAdapter = new PickerReciverAdapter(this, dataMaanger.getSectionArrays(), selectUserArrays, childListener, sectionListener, options, animateFirstListener);

		exListView.setAdapter(pickAdapter);

		// A null indicator removes the expand arrow from the group rows.
		exListView.setGroupIndicator(null);// 去掉指示箭头

		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int sectionPos, int childPos, long id)
			{
				selectChildItem(sectionPos, childPos);
				// Returning false reports the click as not consumed by this handler.
				return false;
			}
		});
	}

	/**
	 * 操作队列，部门模型状态改变
	 */
	private AdatpterSectionOnClickListener sectionListener = new AdatpterSectionOnClickListener() {
		@Override
		public void sectionOnClickListener(Object object)
		{
			SectionEntity section = (SectionEntity) object;
			ArrayList<ChildItemEntity> childs = section.getChildItemList();
			if (selectUserArrays.contains(section.getSectionId()))
			{// 如果是已经选中的
				selectUserArrays.remove(section.getSectionId());
				for (ChildItemEntity childItemEntity : childs)
				{
					if (selectUserArrays.contains(childItemEntity.getItemId()))
					{
						selectUserArrays.remove(childItemEntity.getItemId());
						// remove(Object) drops the first entity equal to this one, matching the
						// add made when it was picked.
						selectPeopleArrays.remove(childItemEntity);
					}
				}
			}
			else
			{
				selectUserArrays.add(section.getSectionId());
				for (ChildItemEntity childItemEntity : childs)
				{
					if (!selectUserArrays.contains(childItemEntity.getItemId()))
					{
						selectUserArrays.add(childItemEntity.getItemId());
						selectPeopleArrays.add(childItemEntity);
					}
				}
			}
			pickAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 操作队列，人员模型状态改变
	 */
	private AdapterChildOnClickListener childListener = new AdapterChildOnClickListener() {
		@Override
		public void childOnClickListener(Object object)
		{
			// Parses the "section|child" tag built in the adapter's getChildView; for example
			// "2|5" gives spos 2 and cpos 5.
			String posValue = (String) object;
			int spos = Integer.parseInt(posValue.substring(0, posValue.indexOf("|")));
			int cpos = Integer.parseInt(posValue.substring(posValue.indexOf("|") + 1));
			selectChildItem(spos, cpos);
		}
	};

	/**
	 * Example: picks A (ID 7) and B (ID 9) give resultId "7,9" and resultName "A,B,(共2人)". The
	 * trailing comma is removed only from the IDs. With nothing picked the results are "" and
	 * "(共0人)".
	 */
	private void pickerDoneBtnClicked()
	{
		String resultName = "";
		String resultId = "";
		for (ChildItemEntity entity : selectPeopleArrays)
		{
			resultId = resultId + entity.getItemId() + ",";
			resultName = resultName + entity.getItemName() + ",";
		}
		if (resultId.endsWith(","))
		{
			resultId = resultId.substring(0, resultId.length() - 1);
		}
		resultName = resultName + "(共" + selectPeopleArrays.size() + "人)";
		Intent intent = new Intent();
		intent.putExtra("resultName", resultName);
		intent.putExtra("resultId", resultId);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Toggles one person. Picking a person marks the section once every member is picked.
	 * Unpicking a person always clears the section mark, because the section can no longer be
	 * complete.
	 */
	private void selectChildItem(int sectonPos, int childPos)
	{
		SectionEntity section = dataMaanger.getSectionArrays().get(sectonPos);
		ArrayList<ChildItemEntity> items = section.getChildItemList();
		ChildItemEntity entity = items.get(childPos);

		if (!selectUserArrays.contains(entity.getItemId()))
		{
			selectUserArrays.add(entity.getItemId());
			selectPeopleArrays.add(entity);
			ArrayList<ChildItemEntity> childs = section.getChildItemList();
			// Example: in a three-member section with two already picked, picking the third leaves
			// isAll true and adds the section ID.
			boolean isAll = true;
			for (ChildItemEntity childItemEntity : childs)
			{
				if (!selectUserArrays.contains(childItemEntity.getItemId()))
				{
					isAll = false;
					break;
				}
			}
			if (isAll)
			{
				selectUserArrays.add(section.getSectionId());
			}

		}
		else
		{

			selectUserArrays.remove(entity.getItemId());
			selectPeopleArrays.remove(entity);

			if (selectUserArrays.contains(section.getSectionId()))
			{
				selectUserArrays.remove(section.getSectionId());
			}
		}
		pickAdapter.notifyDataSetChanged();
	}

	private void loadSchoolData()
	{
		// Department and class data load separately, and each success only refreshes the adapter.
		// Failures are ignored, leaving the list as it stands.
		dataMaanger.getSchoolDeptData(app.getRole().getCode(), app.getRole().getUserID(), new DataParserComplete() {

			@Override
			public void parserCompleteSuccess(Object object)
			{
				pickAdapter.notifyDataSetChanged();
			}

			@Override
			public void parserCompleteFail(Response status)
			{

			}
		});
		dataMaanger.getSchoolClassData(app.getRole().getCode(), app.getRole().getUserID(), new DataParserComplete() {

			@Override
			public void parserCompleteSuccess(Object object)
			{
				pickAdapter.notifyDataSetChanged();
			}

			@Override
			public void parserCompleteFail(Response status)
			{

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pick_reciver_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.picker_done:
				pickerDoneBtnClicked();
				break;
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}

		// Every item, including the two handled above, still falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
