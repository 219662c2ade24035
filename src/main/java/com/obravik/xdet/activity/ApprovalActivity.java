package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalPagerAdapter;
import com.obravik.xdet.customui.ApprovalAddPopupWindow;
import com.obravik.xdet.entity.ApprovalAddModel;
import com.obravik.xdet.entity.ApprovalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 办公审批首页：待我审批、我已审批、抄送我的三个页签；"新建"弹出申请类型，"我的审批"打开我发起的申请
 */
public class ApprovalActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int MENU_ADD = 1;
	private static final int MENU_MY = 2;

	private ApprovalAddPopupWindow mPopupWindow;
	private final List<ApprovalAddModel> mAddLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_tabs);
		initTitleBar("办公审批");
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_oa_tabs);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new ApprovalPagerAdapter(getSupportFragmentManager(), new String[]{"待我审批", "我已审批", "抄送我的"}));
		((TabLayout) findViewById(R.id.tl_oa_tabs)).setupWithViewPager(viewPager);
		// 有申请单的类型
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_AWAY, ApprovalModel.TYPE_AWAY));
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_CLASS, ApprovalModel.TYPE_CLASS));
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_MEETING, ApprovalModel.TYPE_MEETING));
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_MAINTAIN, ApprovalModel.TYPE_MAINTAIN));
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_CAR, ApprovalModel.TYPE_CAR));
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_PURCHASE, ApprovalModel.TYPE_PURCHASE));
		mAddLists.add(new ApprovalAddModel(ApprovalModel.TYPE_NAME_STUFF, ApprovalModel.TYPE_STUFF));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuCompat.setShowAsAction(menu.add(0, MENU_ADD, 0, "新建"), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuCompat.setShowAsAction(menu.add(0, MENU_MY, 0, "我的审批"), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ADD) {
			mPopupWindow = new ApprovalAddPopupWindow(this, mAddLists, this);
			mPopupWindow.showAtLocation(findViewById(R.id.ll_oa_tabs_root), Gravity.BOTTOM, 0, 0);
			return true;
		} else if (item.getItemId() == MENU_MY) {
			ContainerFragmentActivity.instance(this, "我的审批");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPopupWindow.dismiss();
		Class<?> cls = null;
		switch (mAddLists.get(position).getType()) {
			case ApprovalModel.TYPE_AWAY:
				cls = ApprovalAwayActivity.class;
				break;
			case ApprovalModel.TYPE_CLASS:
				cls = ApprovalClassActivity.class;
				break;
			case ApprovalModel.TYPE_MEETING:
				cls = ApprovalMeetingActivity.class;
				break;
			case ApprovalModel.TYPE_MAINTAIN:
				cls = ApprovalMaintainActivity.class;
				break;
			case ApprovalModel.TYPE_CAR:
				cls = ApprovalCarActivity.class;
				break;
			case ApprovalModel.TYPE_PURCHASE:
				cls = ApprovalPurchaseActivity.class;
				break;
			case ApprovalModel.TYPE_STUFF:
				cls = ApprovalStuffActivity.class;
				break;
		}
		toActivity(this, cls);
	}
}
