/*
 * Runs the form for applying to use a car. The title is prefilled on creation, and the reason and
 * approver come back from other screens through onActivityResult. The car type and the start and
 * end times are picked in dialogs, and each choice is written straight into a view. clickOk,
 * overriding the base activity's method, reads the form back out of those views, validates it with
 * checkInfo and hands an ApprovalCarModel to the role object for sending. The outcome arrives as a
 * tagged success or fail event that defers to the base class, and the approver id is the only form
 * value kept outside the views.
 */
package com.obravik.xdet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obravik.common.dialog.ListViewDialog;
import com.obravik.common.dialog.TimeSelectorDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.ApprovalCarModel;
import com.obravik.xdet.entity.CarTypeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ApprovalCarActivity extends ApprovalAddBaseActivity {
	
	/**
	 * View fields are package-private rather than private because the binder in this package
	 * writes them directly, so renaming one means changing the matching lines in bind and unbind.
	 */
	@Bind(R.id.et_approval_car_title)
	EditText etTitle;
	
	@Bind(R.id.tv_approval_car_people)
	TextView tvPeople;
	
	@Bind(R.id.et_approval_car_people)
	EditText etPeople;
	
	@Bind(R.id.tv_approval_car_address)
	TextView tvAddress;
	
	@Bind(R.id.et_approval_car_address)
	EditText etAddress;
	
	@Bind(R.id.tv_approval_car_reason_text)
	TextView tvReasonText;
	
	@Bind(R.id.iv_approval_car_reason_arrow)
	ImageView ivReasonArrow;
	
	@Bind(R.id.tv_approval_car_reason)
	TextView tvReason;
	
	@Bind(R.id.rl_approval_car_reason)
	RelativeLayout rlReason;
	
	@Bind(R.id.iv_approval_car_type_arrow)
	ImageView ivTypeArrow;
	
	@Bind(R.id.tv_approval_car_type)
	TextView tvType;
	
	@Bind(R.id.rl_approval_car_type)
	RelativeLayout rlType;
	
	@Bind(R.id.iv_approval_car_start_time_arrow)
	ImageView ivStartTimeArrow;
	
	@Bind(R.id.tv_approval_car_start_time)
	TextView tvStartTime;
	
	@Bind(R.id.rl_approval_car_start_time)
	RelativeLayout rlStartTime;
	
	@Bind(R.id.iv_approval_car_end_time_arrow)
	ImageView ivEndTimeArrow;
	
	@Bind(R.id.tv_approval_car_end_time)
	TextView tvEndTime;
	
	@Bind(R.id.rl_approval_car_end_time)
	RelativeLayout rlEndTime;
	
	@Bind(R.id.tv_approval_add_person_name)
	TextView tvAddPersonName;
	
	
	/**
	 * Request codes for the two screens opened for a result. onActivityResult compares against
	 * them to pick onReasonBack or onAddPersonBack, so they must stay distinct.
	 */
	private final int CODE_REASON=0;
	private final int CODE_ADD_PERSON=1;
	/**
	 * Id string returned by the approver picker; it stays null until a pick comes back, and
	 * checkInfo refuses to submit while it is empty.
	 */
	private String approvalPersonId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView comes before initData because initData writes into etTitle from this
		// layout.
		setContentView(R.layout.activity_approval_car);
		initTitleBar("用车申请");
		initData();
	}
	
	private void initData(){
		// Default title is the fixed prefix followed, in parentheses, by the current date-time as
		// formatted by DateUtils and the signed-in user's name, with no separator between those
		// two.
		etTitle.setText("用车申请"+"("+DateUtils.formatDateTime(new Date())+app.getRole().getUserName()+")");
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}


	/**
	 * Nothing is sent unless checkInfo passes. The loading dialog goes up before the request
	 * starts, and the outcome arrives through the tagged event handlers below, not from this call.
	 */
	@Override
	void clickOk() {
		if(checkInfo()){
			showLoadingDialog();
			ApprovalCarModel model = new ApprovalCarModel();
			model.setName(etTitle.getText().toString());
			// Every value is copied as the view's raw text, so the people count stays a string and
			// the times keep whatever format the time dialog produced.
			model.setCount(etPeople.getText().toString());
			model.setDestination(etAddress.getText().toString());
			model.setContent(tvReason.getText().toString());
			model.setVehicletype(tvType.getText().toString());
			model.setStarttime(tvStartTime.getText().toString());
			model.setEndtime(tvEndTime.getText().toString());
			// The approver sent is the id from the picker, not the name displayed in
			// tvAddPersonName.
			model.setAuthUser(approvalPersonId);
			app.getRole().doApprovalCar(model);
		}
	}
	
	/**
	 * Receives the event posted under this tag when the car application succeeds; msg is ignored
	 * and the handling is left to the base class.
	 */
	@Subscriber(tag = "TAG_APPROVAL_CAR_SUCCESS")
	void onSuccess(String msg)
	{
		super.onSuccess();
	}
	
	@Subscriber(tag = "TAG_APPROVAL_CAR_FAIL")
	void onFail(String msg)
	{
		super.onFail();
	}
	
	/**
	 * Opens the shared text input screen prefilled with the current reason; the edited text comes
	 * back under CODE_REASON and onReasonBack applies it.
	 */
	@OnClick(R.id.rl_approval_car_reason)
	void clickReson(){
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", "用车原因");
		bundle.putString("KEY_TEXT", tvReason.getText().toString());
		toActivityForResultWithData(this, CODE_REASON,bundle, CommonInputTextActivity.class);
	}
	
	@OnClick(R.id.rl_approval_car_type)
	void clickType(){
		// The type list is rebuilt on every click with two fixed entries, ids 1 and 2. The
		// listener reads this same list, which is why it is final.
		final ArrayList<CarTypeModel> carTypeModels = new ArrayList<CarTypeModel>();
		CarTypeModel model = new CarTypeModel();
		model.setTypeId("1");
		model.setTypeName("国内用车");
		carTypeModels.add(model);
		
		CarTypeModel model2 = new CarTypeModel();
		model2.setTypeId("2");
		model2.setTypeName("市内用车");
		carTypeModels.add(model2);
		
		ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
		builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
			
			@Override
			public void onItemSelect(List<Integer> index) {

				// Only the first selected index is used, and an empty selection changes nothing.
				// For example, a selection of [1] puts the second entry's value from getName into
				// tvType.
				if(carTypeModels != null && carTypeModels.size()!= 0 && index.size() != 0)
				{
					tvType.setText(carTypeModels.get(index.get(0)).getName());
				}
			}
		});
		builder.create(carTypeModels);
	}
	
	@OnClick(R.id.rl_approval_car_start_time)
	void clickStartTime(){
		// The selectable range is rebuilt from the clock on each click and runs from one year
		// before now to one year after. The scroll units set below go down to the minute.
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(new Date());
		calendarStart.add(Calendar.YEAR, -1);
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(new Date());
		calendarEnd.add(Calendar.YEAR, 1);
		TimeSelectorDialog timeSelector = new TimeSelectorDialog(this,
				new TimeSelectorDialog.ResultHandler() {
					@Override
					public void handle(String time) {
						tvStartTime.setText(time);
					}
				}, calendarStart.getTime(), calendarEnd.getTime());
		timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR,
				TimeSelectorDialog.SCROLLTYPE.MONTH,
				TimeSelectorDialog.SCROLLTYPE.DAY,
				TimeSelectorDialog.SCROLLTYPE.HOUR,
				TimeSelectorDialog.SCROLLTYPE.MINUTE);
		timeSelector.show();
	}
	
	/**
	 * Same range and units as clickStartTime, with only the target view differing. The order of
	 * start and end is not checked here; checkInfo checks it at submit time.
	 */
	@OnClick(R.id.rl_approval_car_end_time)
	void clickEndTime(){
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(new Date());
		calendarStart.add(Calendar.YEAR, -1);
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(new Date());
		calendarEnd.add(Calendar.YEAR, 1);
		TimeSelectorDialog timeSelector = new TimeSelectorDialog(this,
				new TimeSelectorDialog.ResultHandler() {
					@Override
					public void handle(String time) {
						tvEndTime.setText(time);
					}
				}, calendarStart.getTime(), calendarEnd.getTime());
		timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR,
				TimeSelectorDialog.SCROLLTYPE.MONTH,
				TimeSelectorDialog.SCROLLTYPE.DAY,
				TimeSelectorDialog.SCROLLTYPE.HOUR,
				TimeSelectorDialog.SCROLLTYPE.MINUTE);
		timeSelector.show();
	}
	
	
	
	/**
	 * Shows the process view for this application type; nothing comes back, so it is started
	 * without a request code.
	 */
	@OnClick(R.id.rl_approval_flow)
	void clickFlow()
	{
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", "流程查看");
		bundle.putString("KEY_URL", "URL_CAR");
		toActivityWithData(this, bundle, FlowShowActivity.class);
	}
	
	/**
	 * Opens the approver list for this flow key; the chosen names and ids come back under
	 * CODE_ADD_PERSON and are read by onAddPersonBack.
	 */
	@OnClick(R.id.rl_approval_add_person)
	void clickPerson()
	{
		Bundle bundle = new Bundle();
		bundle.putString("KEY_FLOW_KEY", "vehicles_sgex_start");
		toActivityForResultWithData(this, CODE_ADD_PERSON,bundle, ApprovalPersonListActivity.class);
	}
	
	
	/**
	 * @Title: checkInfo 
	 * @Description: 用车申请信息判断
	 * @return boolean
	 */
	private boolean checkInfo(){
		// Checks run in form order and stop at the first failure, whose message is the only one
		// shown. Only the title is trimmed, so a people count made of spaces passes. Example: with
		// every field filled but no approver picked, control reaches the last check, shows its
		// message and returns false.
		boolean result = false;
		
		if(TextUtils.isEmpty( etTitle.getText().toString().trim())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请标题");
		}else if(TextUtils.isEmpty( etPeople.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请输入用车人数");
		}else if(TextUtils.isEmpty( etAddress.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请输入前往地点");
		}else if(TextUtils.isEmpty( tvReason.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请输入用车原因");
		}else if(TextUtils.isEmpty( tvType.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请选择用车类型");
		}else if(TextUtils.isEmpty( tvStartTime.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请选择开始时间");
		}else if(TextUtils.isEmpty( tvEndTime.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("请选择结束时间");
		}else if(DateUtils.isBigger(tvStartTime.getText().toString(), tvEndTime.getText().toString())){
			DialogManager.getInstance().showAutoDismissBottomMsg("结束时间不能小于开始时间");
		}else if(TextUtils.isEmpty( approvalPersonId)){
			DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
		}else{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * @Title: onAddPersonBack 
	 * @Description: 审批人
	 * @param data
	 */
	private void onAddPersonBack(Intent data){
		if(data == null || data.getExtras() ==null){
			LogUtils.e("null occur");
		}
		try {
			// The names are shown to the user while the ids are kept for submission; both come
			// from the same picker result.
			tvAddPersonName.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
			approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Title: onReasonBack 
	 * @Description: 用车原因
	 * @param data
	 */
	private void onReasonBack(Intent data){
		// A cancelled or empty result leaves the current reason untouched, as does a result
		// without KEY_RESULT; an empty string, however, does replace it.
		if(data == null || data.getExtras() ==null){
			return;
		}
		Bundle bundle = data.getExtras();
		if(bundle.getString("KEY_RESULT")!=null){
			tvReason.setText(bundle.getString("KEY_RESULT"));
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as the user backing out, are ignored. super is still
		// called for every result so the base class sees them too.
		if(Activity.RESULT_OK == resultCode){
			if(requestCode == CODE_REASON){
				onReasonBack(data);
			}else if(CODE_ADD_PERSON == requestCode){
				onAddPersonBack(data);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
