/*
 * Settings screen that lists account-security entries in a ListView backed by MoreListViewAdapter.
 * onCreate fills the data list through initData before handing it to the adapter. Tapping the
 * first row opens UpdatePasswordActivity, and tapping any other row shows the not-implemented
 * dialog.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.common.utils.ShowUnImplementDialogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.MoreListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcountSecureActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView setListview;
	private MoreListViewAdapter adapter;
	private List<HashMap<String, Object>> data;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount_secure);
		getSupportActionBar().setTitle("账户安全设置");
		setListview = (ListView) findViewById(R.id.secureListview);
		// data must exist before initData adds to it and before the adapter is built from it.
		data = new ArrayList<HashMap<String, Object>>();
		initData();
		adapter = new MoreListViewAdapter(this, data);
		setListview.setAdapter(adapter);
		setListview.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Each row is a map with a title string and a drawable resource id under image.
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("title", "修改密码");
		hashMap1.put("image", R.drawable.setting_change_password);
		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("title", "绑定手机");
		hashMap2.put("image", R.drawable.setting_binding_phone);
		HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
		hashMap3.put("title", "设置密保");
		hashMap3.put("image", R.drawable.more_acount_secuer);
		data.add(hashMap1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home (up) button finishes the screen with the push_right slide animations.
		case android.R.id.home:
			AcountSecureActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Position 0 is the change-password row because that map is the first one added in initData.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positiom, long id) {

		if (positiom == 0) {
			Intent intent = new Intent(this,UpdatePasswordActivity.class);
			startActivity(intent);
		}else {
			ShowUnImplementDialogUtils.showDialog(getApplicationContext(), getSupportFragmentManager());
		}
	}
}
