/*
 * Lets the user walk down from the directory given by FileUtils.getPath() and pick one file, whose
 * path and name go back to the caller in a RESULT_OK intent. showDir refills the shared name list
 * and records the directory in mCurrent. onItemClick resolves a tapped name against mCurrent.
 * onBackPressed climbs to the parent directory until mRoot is reached.
 */
package com.obravik.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obravik.chat.utils.FileUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 本地文件选择：浏览外部存储的目录，点击文件后返回其路径（Path）和文件名（Name）
 */
public class FileSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String KEY_RESULT_PATH = "Path";
	public static final String KEY_RESULT_NAME = "Name";

	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Backing list of the adapter, refilled in place by showDir; directory names carry a trailing
	 * slash so they stand out from files.
	 */
	private final ArrayList<String> mNames = new ArrayList<String>();
	private File mRoot;
	private File mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_select);
		initTitleBar("选择文件");
		mListView = (ListView) findViewById(R.id.lv_file_select);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mRoot = new File(FileUtils.getPath());
		showDir(mRoot);
	}

	private void showDir(File dir) {
		mCurrent = dir;
		mNames.clear();
		// list() returns null for an unreadable path or a non-directory, which leaves the list
		// empty. The sort is plain String order, so "B" comes before "a".
		String[] names = dir.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				mNames.add(new File(dir, name).isDirectory() ? name + "/" : name);
			}
		}
		setTitle(dir.getPath());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = mNames.get(position);
		// A name such as "photos/" still resolves to the directory, because File drops the
		// trailing separator when it normalizes the path.
		File file = new File(mCurrent, name);
		if (file.isDirectory()) {
			showDir(file);
		} else {
			Intent data = new Intent();
			data.putExtra(KEY_RESULT_PATH, file.getPath());
			data.putExtra(KEY_RESULT_NAME, file.getName());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back stops at mRoot; only there, or at a directory without a parent, does the activity
		// itself close.
		if (mCurrent != null && !mCurrent.equals(mRoot) && mCurrent.getParentFile() != null) {
			showDir(mCurrent.getParentFile());
		} else {
			super.onBackPressed();
		}
	}
}
