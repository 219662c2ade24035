/*
 * Shows one approval request (a leave request) and lets the current user agree or disagree with
 * it. onCreate reads the ApprovalModel from the intent and fills the header, then asks the role
 * object for the full detail. The detail does not come back as a return value: it arrives as an
 * event bus message handled by onDetailBack, and a failure is handled by onFail. Until it arrives,
 * modelDetail is null, and agree, disagree and the comment list do nothing except warn. A vote
 * sends an ApprovalAgreeModel. The reply, success or failure, arrives through two more
 * subscribers, and on success the activity posts refresh events and closes.
 */
package com.obravik.xdet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalDetailInfoListAdapter;
import com.obravik.xdet.customui.NoScrollListview;
import com.obravik.xdet.entity.ApprovalAgreeModel;
import com.obravik.xdet.entity.ApprovalCommentModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalDetailModel;
import com.obravik.xdet.entity.ApprovalDetailProcessModel;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.ApprovalModel;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 审批详情
 */
public class ApprovalDetailActivity extends BaseApprovalActivity {
	/**
	 * Rows for the info list. This starts empty and is replaced by getInfoList once the detail
	 * arrives.
	 */
	private ArrayList<ApprovalDetailInfoModel> mListsInfo; // 数据
	private ArrayList<ApprovalDetailProcessModel> mListsProcess;
	/**
	 * Attachments collected from every detail response. getInfoList appends to this list and never
	 * clears it, so a second response adds the same files again.
	 */
	private ArrayList<ApprovalDocumentFileModel> mLists = new ArrayList<ApprovalDocumentFileModel>();
	/**
	 * Adapter over the initial empty list only. onDetailBack sets a new adapter and does not
	 * update this one.
	 */
	private ApprovalDetailInfoListAdapter mAdapterInfo;

	@Bind(R.id.rl_approval_detail_parent)
	RelativeLayout rlParent;
	@Bind(R.id.rl_approval_call_off_flow)
	RelativeLayout rlFlowParent;

	@Bind(R.id.iv_data_detail_type)
	ImageView ivType; // 数据图片
	@Bind(R.id.tv_data_detail_name)
	TextView tvName;
	@Bind(R.id.tv_approval_detail_type)
	TextView tvType;

	@Bind(R.id.tv_data_detail_time)
	TextView tvTime;
	@Bind(R.id.tv_data_detail_reason)
	EditText etReason; // 审批意见
	@Bind(R.id.tv_approval_detail_title)
	TextView tvTitle;
	
	@Bind(R.id.lv_approval_detail_list)
	NoScrollListview lvListsInfo; // 审批相关的具体信息

	@Bind(R.id.tv_approval_detail_agree)
	TextView tvAgree;
	@Bind(R.id.tv_approval_detail_disagree)
	TextView tvDisagree;

	@Bind(R.id.ll_approval_detail_bottom)
	LinearLayout llBottom;
	@Bind(R.id.tv_approval_call_off_add_person_name)
	TextView tvAddPersonName; // 如果需要添加审批人
	@Bind(R.id.iv_approval_call_off_add_person)
	ImageView ivAddPerson;
	@Bind(R.id.rl_approval_call_off_detail_add_person)
	RelativeLayout rlAddPerson;
	@Bind(R.id.rl_data_call_off_file)
	RelativeLayout rlDocumentFile;
	private ApprovalDetailModel modelDetail; // 服务器返回的详情数据
	/**
	 * Filled from the "KEY_READ_ONLY" extra; true puts the screen in read-only mode. It stays true
	 * when the intent has no model.
	 */
	private boolean isMyApproval = true;

	private Dialog dialog;
	/**
	 * Request code for the approver picker. onActivityResult handles results for this code only,
	 * and every other code goes straight to super.
	 */
	private final int CODE_ADD_PERSON = 0;
	/**
	 * Compared with the detail's selflag. If the selflag is "1", the user must pick an approver
	 * before agreeing.
	 */
	private final String NEED_APPROVAL_SELECT = "1";

	private final int CODE_FILE = 3;

	private String tag = ApprovalDetailActivity.class.getSimpleName();
	private ApprovalModel model; // 上一个界面传递过来数据
	/**
	 * Set only when the approver picker returns a result. Until then it is null, and doPost still
	 * sends it as the auth user.
	 */
	private String approvalPersonId; // 审批人的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_detail);
		initTitleBar("审批详情");
		initData();
		// Must run after initData, because getServerData needs the model that initData reads.
		getServerData();
	}

	

	/**
	 * 初始化一些基本数据
	 */
	private void initData() {
		// If the intent has no extras or no model, model stays null. Then no detail is requested,
		// and the bottom bar keeps the visibility set in the layout.
		if (null != getIntent() && null != getIntent().getExtras() && (getIntent().getExtras().getSerializable("KEY_MODEL") != null)) { // 数据不为空
			Bundle bundle = getIntent().getExtras();
			model = (ApprovalModel) bundle.getSerializable("KEY_MODEL");
			isMyApproval = bundle.getBoolean("KEY_READ_ONLY");
			int process = model.getStatus(); // 0:未完成1:完成-1:不同意批准
			// Read-only when the item is already done or rejected, or when the read-only flag is
			// set. For example, status STATUS_DONE with the flag false still hides the bottom bar.
			if (ApprovalModel.STATUS_DONE == process || ApprovalModel.STATUS_REJECT == process|| isMyApproval) { // 已经处理过 不用显示
				setStateReadOnly();
			} else {
				setStateApproval();
				// The keyboard listener is attached only in editable mode, so in read-only mode
				// the hidden bottom bar never reappears.
				setBottomLayoutBaseOnKeyBoard(); // 可以编辑时让其跟随键盘显示
			}
			initBaseData(model);
		}
		mListsInfo = new ArrayList<ApprovalDetailInfoModel>(); // 数据集
		mListsProcess = getProcessList(); // 审批流程上的人
		mAdapterInfo = new ApprovalDetailInfoListAdapter(mListsInfo);
		lvListsInfo.setAdapter(mAdapterInfo);
		rlDocumentFile.setVisibility(View.VISIBLE);
	}

	/**
	 * 要先执行 上个界面传递过来的数据进行设置
	 */
	private void initBaseData(ApprovalModel m) {
		if (model != null) {
			tvTime.setText(m.getDate());
			tvName.setText(m.getUserName());
			// The title is set only here. The detail response does not update it.
			tvTitle.setText("标题：" + m.getTitle());

			setColorTextImage(model.getFlowType(), tvType, ivType);
		}
	}

	private void getServerData() {
		if (null == model) {
			return;
		}
		// The third argument is true only when the screen is editable.
		app.getRole().getApprovalDetail(model.getBussnessId(), model.getTaskId(), !isMyApproval);
	}
	
	@OnClick(R.id.rl_data_call_off_file)
	void clickDocumentFile(){
		Bundle bundle = new Bundle();
		// Passes whatever attachments have arrived so far, possibly none. "KEY_CAN_DELETE" false
		// keeps the file screen view-only.
		bundle.putSerializable("KEY_LIST", mLists);
		bundle.putSerializable("KEY_CAN_DELETE", false);
		bundle.putSerializable("KEY_TITLE", "文件附件");
		toActivityForResultWithData(this, CODE_FILE, bundle, ApprovalDocumentFileActivity.class);
	}

	/**
	 * 根据详情数据生成请假信息列表，并收集附件
	 */
	private ArrayList<ApprovalDetailInfoModel> getInfoList() {
		// modelDetail must already be set; onDetailBack calls this only after assigning it. It
		// builds five rows, always in the same order. For example, getDay() of 2 becomes "2天".
		ArrayList<ApprovalDetailInfoModel> lists = new ArrayList<ApprovalDetailInfoModel>();
		if (modelDetail.getFile() != null) {
			mLists.addAll(modelDetail.getFile());
		}
		ApprovalDetailInfoModel model = new ApprovalDetailInfoModel();
		model.setValue(modelDetail.getLeaveType());
		model.setName("请假类型:");
		lists.add(model);

		model = new ApprovalDetailInfoModel();
		model.setValue(modelDetail.getDay() + "天");
		model.setName("请假天数:");
		lists.add(model);

		model = new ApprovalDetailInfoModel();
		model.setValue(modelDetail.getStartTime() + " 至 " + modelDetail.getEndTime());
		model.setName("请假时间:");
		lists.add(model);

		model = new ApprovalDetailInfoModel();
		model.setValue(modelDetail.getReason());
		model.setName("请假原因:");
		lists.add(model);

		model = new ApprovalDetailInfoModel();
		// Only the exact string "1" shows 是. Null and any other value show 否.
		model.setValue("1".equals(modelDetail.getIs_couress()) ? "是" : "否");
		model.setName("是否已调课:");
		lists.add(model);

		return lists;
	}

	@OnClick(R.id.rl_approval_call_off_process)
	void clickComentList() {
		// getProcessList builds a new list on every call, so this handler builds it up to three
		// times. Null means the detail has not loaded yet. An empty list means it loaded with no
		// comments.
		if (null == getProcessList()) {
			DialogManager.getInstance().showAutoDismissBottomMsg("数据请求错误");
		} else {
			LogUtils.e(tag, new Gson().toJson(getProcessList()));
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_COMMENTS", getProcessList());
			toActivityWithData(this, bundle, ApprovalCommentListActivity.class);
		}

	}

	@OnClick(R.id.rl_approval_call_off_flow)
	void clickFlow() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", "流程查看");
		// The URL key passed here is the literal string "URL_CALL_OFF".
		bundle.putString("KEY_URL", "URL_CALL_OFF");
		toActivityWithData(this, bundle, FlowShowActivity.class);

	}

	/**
	 * 处理过的数据
	 */
	private ArrayList<ApprovalDetailProcessModel> getProcessList() {
		ArrayList<ApprovalDetailProcessModel> lists;
		// Callers rely on null to mean "detail not loaded yet" and on an empty list to mean "no
		// comments".
		if (null == modelDetail) { // 如果尚未获取到数据 整体返回一个null数据
			lists = null;
		} else {
			if ((null == modelDetail.getComments()) || (modelDetail.getComments().size() == 0)) {
				lists = new ArrayList<ApprovalDetailProcessModel>();
			} else {
				lists = new ArrayList<ApprovalDetailProcessModel>();
				ApprovalDetailProcessModel model;
				for (ApprovalCommentModel m : modelDetail.getComments()) {
					model = new ApprovalDetailProcessModel();

					// The message decides the state label. A null message, or one that matches no
					// test, gives an empty label. The "未完成" test must come before "完成" because the
					// first contains the second: "任务未完成" must become 未完成, not 完成.
					String state = "";

					if ((m.getMessage() != null) && m.getMessage().startsWith("不同意")) {
						state = "不同意";
					} else if ((m.getMessage() != null) && m.getMessage().startsWith("待审批")) {
						state = "待审批";
					} else if ((m.getMessage() != null) && m.getMessage().startsWith("同意")) {
						state = "同意";
					} else if ((m.getMessage() != null) && m.getMessage().contains("未完成")) {
						state = "未完成";
					} else if ((m.getMessage() != null) && m.getMessage().contains("完成")) {
						state = "完成";
					}
					// The display name is filled from the comment's user id.
					model.setUserName(m.getUserId());
					model.setReason(m.getMessage()); // 原因代替message
					model.setState(state);
					model.setTime(m.getTime());
					model.setPosition(m.getPosition());
					lists.add(model);
				}
			}
		}
		return lists;
	}

	private void setStateReadOnly() {
		llBottom.setVisibility(View.GONE);
		etReason.setVisibility(View.GONE);
		// The add-person row is hidden here, but setStateApproval does not show it. onDetailBack
		// decides whether it is shown.
		rlAddPerson.setVisibility(View.GONE);

	}

	private void setStateApproval() {
		llBottom.setVisibility(View.VISIBLE);
		etReason.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.tv_approval_detail_agree, R.id.tv_approval_detail_disagree })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_approval_detail_agree:
			clickAgree();
			break;
		case R.id.tv_approval_detail_disagree:
			clickDisagree();
			break;

		default:
			break;
		}
	}

	@OnClick(R.id.rl_approval_call_off_detail_add_person)
	void clickAddPerson() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_FLOW_KEY", null == modelDetail ? "" : modelDetail.getFlowkey()); // 进入下个界面时传递flowKey
		toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is the value of Activity.RESULT_OK, so a cancelled picker changes nothing.
		if ((-1 == resultCode) && (requestCode == CODE_ADD_PERSON)) {
			onAddPersonBack(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void onAddPersonBack(Intent data) {
		if ((null == data) || (null == data.getExtras())) {
			LogUtils.e("null occur");
			return;
		}
		tvAddPersonName.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
		// If the picker returns no ids, this becomes null, and clickAgree will ask for an approver
		// again.
		approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void clickAgree() {
		if ((null == model) || (null == modelDetail)) {
			return;
		}
		// For example, with selflag "1" and no approver picked, only a message is shown and
		// nothing is sent. With any other selflag the vote is sent at once.
		if (NEED_APPROVAL_SELECT.equals(modelDetail.getSelflag())) { // 需要选择审批人 才可进入批准流程
			if (TextUtils.isEmpty(approvalPersonId)) {
				DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
			} else {
				doPost("true");
			}
		} else {
			doPost("true");
		}
	}

	private void clickDisagree() {
		// Disagreeing never needs an approver. doPost still refuses to send if either model is
		// missing.
		doPost("false");
	}

	private void doPost(String isAgree) {
		if ((null == model) || (null == modelDetail)) {
			LogUtils.e("数据发生错误");
			return;
		}
		// The loading dialog stays open until one of the two reply subscribers calls hideDialog.
		showLoadingDialog();
		ApprovalAgreeModel m = new ApprovalAgreeModel();
		m.setAuthUser(approvalPersonId); // 审批人的id
		m.setTaskId(model.getTaskId());
		m.setBussnessId(model.getBussnessId());
		m.setDay(modelDetail.getDay());
		m.setUsertaskPass(isAgree);
		// The comment can be empty; it is sent as it is.
		m.setComment_usertask(etReason.getText().toString());
		app.getRole().doAgreeApproval(m);

	}

	/**
	 * The event bus calls this method when an event with this tag is posted.
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_SUCCESS")
	void onAgreeBackSuccess(String result) {
		hideDialog();
		DialogManager.getInstance().showAutoDismissBottomMsg("审批成功");
		// Two refresh events are posted so that both approval lists reload before this screen
		// closes.
		EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_REFRESH");
		EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_REFRESH_MY");

		finish();
	}

	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL")
	void onAgreeBackFail(String result) {
		hideDialog();
		DialogManager.getInstance().showAutoDismissBottomMsg("操作失败");
	}

	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_SUCCESS")
	void onDetailBack(ApprovalDetailModel m) {
		modelDetail = m;
		tvTime.setText(m.getDate());
		tvName.setText(m.getUserName());
		// model is non-null here because getServerData requests the detail only when model is set.
		setColorTextImage(model.getFlowType(), tvType, ivType);
		mListsInfo = getInfoList(); // 数据集
		lvListsInfo.setAdapter(new ApprovalDetailInfoListAdapter(mListsInfo));
		// This must come after setAdapter, so that the new rows are used to size the list.
		ListviewUtils.setListViewHeightBasedOnChildren(lvListsInfo);
		// The add-person row is shown only when the screen is editable, the item is neither done
		// nor rejected, and the detail's selflag is "1". For example, a pending item with selflag
		// "0" keeps the row hidden.
		if ((!isMyApproval) && (ApprovalModel.STATUS_DONE != model.getStatus()) && (ApprovalModel.STATUS_REJECT != model.getStatus())
				&& (NEED_APPROVAL_SELECT.equals(m.getSelflag()))) { // 仅限于其他人的请假条
			rlAddPerson.setVisibility(View.VISIBLE);
		} else {
			rlAddPerson.setVisibility(View.GONE);
		}

		setStateSuccess();
	}

	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL")
	void onFail(String msg) {
		setStateNetError();
	}

	/**
	 * 当弹键盘时隐藏 llBottom，键盘收起时再显示
	 */
	private void setBottomLayoutBaseOnKeyBoard() {
		rlParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Any gap over 500 px between the root view and the parent is taken as an open
				// keyboard. For example, root 1920 and parent 1200 give 720, which hides the bar.
				// The listener stays attached and runs on every layout pass.
				int heightDiff = rlParent.getRootView().getHeight() - rlParent.getHeight();
				if (heightDiff > 500) { // 键盘可见
					llBottom.setVisibility(View.GONE);
				} else { // 键盘不可见
					llBottom.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
