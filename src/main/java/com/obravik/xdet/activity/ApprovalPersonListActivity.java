/*
 * Lets the user pick one or more approvers for a given flow and returns the picks to the calling
 * screen. onCreate reads the flow key and choice mode from the starting intent, attaches the
 * adapter to mLists, then asks the role object to fetch approvers. The reply arrives later on the
 * tagged event-bus subscribers, which refill or empty mLists. Item clicks set each model's checked
 * flag, and the OK menu item gathers the checked models into the result intent and finishes.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalPersonListAdapter;
import com.obravik.xdet.entity.ApprovalPersonListModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;

public class ApprovalPersonListActivity extends BaseLoadingActivity implements AdapterView.OnItemClickListener

{

	@Bind(R.id.lv_approval_person_list)
	ListView mListView;

	private ApprovalPersonListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<ApprovalPersonListModel> mLists = new ArrayList<>();

	public static final String KEY_IS_SINGLE_CHOICE = "KEY_IS_SINGLE_CHOICE";
	public static final String KEY_FLOW_KEY = "KEY_FLOW_KEY";

	/**
	 * Result keys read by the caller in onActivityResult; the names and ids extras are
	 * comma-joined strings in list order.
	 */
	public static final String KEY_RESULT_MODELS = "KEY_RESULT_MODELS";
	public static final String KEY_RESULT_NAMES = "KEY_RESULT_NAMES";
	public static final String KEY_RESULT_IDS = "KEY_RESULT_IDS";

	private String flowkey;
	/**
	 * Stays single choice when the caller sends no KEY_IS_SINGLE_CHOICE extra.
	 */
	private boolean isSingleChoice = true;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_person_list);
		initTitleBar("选择审批人");
		// init() must run before the request so that flowkey is set when it is sent and the
		// adapter exists when a reply arrives.
		init();
		initServerData();
	}

	private void initServerData()
	{
		// The list is filled by the subscribers below, not by a return value; flowkey is still
		// null if no extra was passed.
		app.getRole().getApprovalPerson(flowkey);

	}

	private void init()
	{
		if (getIntent() != null && getIntent().getStringExtra(KEY_FLOW_KEY) != null)
		{
			flowkey = getIntent().getStringExtra(KEY_FLOW_KEY);
		}

		if (getIntent() != null)
		{
			isSingleChoice = getIntent().getBooleanExtra(KEY_IS_SINGLE_CHOICE, isSingleChoice);
		}

		mAdapter = new ApprovalPersonListAdapter(mLists);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Receives the approver array posted under this tag; a null or empty array shows the
	 * empty-list view instead of rows.
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_SUCCESS")
	void onListBackSuccess(ApprovalPersonListModel[] arr)
	{
		if (arr == null || arr.length == 0)
		{
			ListviewUtils.setEmptyListView(this, mListView, "暂时没有数据");
			setStateEmpty();
		}
		else
		{
			mLists.clear();
			mLists.addAll(Arrays.asList(arr));
			mAdapter.notifyDataSetChanged();
			setStateSuccess();

		}

	}

	/**
	 * On failure the list is emptied so no stale entries stay checkable, and the network-error
	 * state is shown.
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_FAIL")
	void onListBackFail(String s)
	{
		mLists.clear();
		mAdapter.notifyDataSetChanged();
		ListviewUtils.setEmptyListView(this, mListView, "暂时没有数据");
		setStateNetError();
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		// Added without an explicit id, so the item gets Menu.NONE (0), which is why
		// onOptionsItemSelected matches case 0.
		MenuItem item = menu.add(R.string.ok);
		item.setTitle(R.string.ok);
		MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
			case 0:
				clickOk();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void clickOk()
	{
		//点击ok

		ArrayList<ApprovalPersonListModel> models = new ArrayList<>();
		String names = "";
		String ids = "";
		boolean isFirstCheck = true;
		// Walks mLists in order and joins only checked entries; e.g. checked users A (id 3) and C
		// (id 9) with B unchecked give names "A,C" and ids "3,9". With nothing checked both
		// strings stay empty and models is empty, yet RESULT_OK is still returned.
		for (int i = 0; i < mLists.size(); i++)
		{
			if (mLists.get(i).isChecked())
			{
				models.add(mLists.get(i));

				if (isFirstCheck)
				{
					names += mLists.get(i).getUsername();
					ids += mLists.get(i).getUserid();
					isFirstCheck = false;
				}
				else
				{
					names += "," + mLists.get(i).getUsername();
					ids += "," + mLists.get(i).getUserid();

				}

			}
		}

		Intent intent = new Intent();
		intent.putExtra(KEY_RESULT_MODELS, models);
		intent.putExtra(KEY_RESULT_NAMES, names);
		intent.putExtra(KEY_RESULT_IDS, ids);

		setResult(RESULT_OK, intent);

		finish();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (mLists != null && mAdapter != null)
		{
			// Single choice rewrites every non-null entry so only the clicked position stays
			// checked; clicking a row that is already checked keeps it checked.
			if (isSingleChoice)
			{
				for (int i = 0; i < mLists.size(); i++)
				{
					if (mLists.get(i) != null)
					{
						if (position == i)
						{
							mLists.get(i).setChecked(true);
						}
						else
						{
							mLists.get(i).setChecked(false);
						}

					}
				}
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				// Multiple choice flips just the clicked row, so a second click unchecks it.
				mLists.get(position).setChecked(!mLists.get(position).isChecked());
				mAdapter.notifyDataSetChanged();
			}
		}

	}
}
