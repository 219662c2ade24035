/*
 * Shows the detail screen for one approval item and lets the current user agree or disagree, pick
 * the next approver, or reply as a copy-to recipient. onCreate binds the views and reads the
 * intent extras into `model` and the mode flags. It then chooses between approval and read-only
 * layouts, asks the subclass to load details through getServerData, and wires the click handlers.
 * Detail, reply and agree results arrive as event-bus callbacks by tag. onDetailBack stores
 * `modelDetail`, fills the info list and decides whether the approver-picker row is shown.
 * Subclasses supply the flow URL, the agree request path, the info rows and the loading call.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.obravik.xdet.entity.ApprovalDetailProcessModel;
import com.obravik.xdet.entity.ApprovalDocumentDetailModel;
import com.obravik.xdet.entity.ApprovalModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;
import com.obravik.xdet.entity.ApprovalReplyModel;
import com.obravik.xdet.entity.BaseApprovalDetailModel;
import com.obravik.xdet.entity.PublishDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public abstract class BaseApprovalDetailActivity<M extends BaseApprovalDetailModel> extends BaseApprovalActivity {

	/**
	 * Filled from the "KEY_MODEL" extra in initData and read by almost every handler, so most of
	 * them assume the screen was opened with that extra.
	 */
	protected ApprovalModel model;
	
	/**
	 * Stays null until the detail-success event arrives; getProcessList and clickAgree treat null
	 * as "not loaded yet".
	 */
	protected M modelDetail;
	
	private PublishDataModel pModel;
	
	/**
	 * Overwritten from "KEY_READ_ONLY" in initData, and getBoolean yields false when that extra is
	 * absent. When false and the item is neither done nor rejected, the approve/reject layout is
	 * shown.
	 */
	protected boolean isMyApproval = true;
	protected boolean isShowFeedback = false;
	
	protected ApprovalDetailInfoListAdapter mAdapterInfo;
	protected ArrayList<ApprovalDetailProcessModel> mListsProcess;
	protected ArrayList<ApprovalDetailInfoModel> mListsInfo;
	
	protected static final String sDocument_sgex_usertask2 = "document_sgex_usertask2";
	
	View viewFeedback;
	LinearLayout llBottom;
	ImageView ivApproval_arrow;
	ImageView ivType;
	TextView tvName;
	TextView tvType;
	TextView tvTime;
	EditText etReason;
	TextView tvTitle;
	NoScrollListview lvListsInfo;
	TextView tvAgree;
	TextView tvDisagree ;
	TextView tvAddPersonName;
	RelativeLayout rlAddPerson;
	ImageView ivAddPerson;
	RelativeLayout rlFlowParent;
	protected String approvalPersonId;
	RelativeLayout rlParent;
	TextView tvPersonText;
	RelativeLayout rl_approval_call_off_process;
	RelativeLayout mRlApprovalAddPerson11;
	TextView mTvApprovalName11;
	TextView mTvApprovalText11;
	RadioGroup mRgApprovalAddPerson11;
	/**
	 * Request code shared by both person pickers opened in clickAddPerson; the result is routed to
	 * onAddPersonBack.
	 */
	protected final int CODE_ADD_PERSON = 0;
	/**
	 * Values compared with modelDetail.getSelflag(): "1" opens the single approver list and makes
	 * clickAgree require an approver; "0" opens the group picker.
	 */
	protected final String  NEED_APPROVAL_SELECT="1"; //需要审批人选择
	protected final String NEED_APPROVAL_LAST="0";
	protected final String NEED_APPROVAL_Principal="11";
	
	/**
	 * Request code whose results go to onAddGruopPersonBack, which fills the copy-to names, ids
	 * and selection.
	 */
	protected static final int CODE_ADD_Group_PERSON = 10;
	RelativeLayout   mRl_copyto_container;
	TextView        mTv_copyto_persion;
	/**
	 * Passed to the group picker as its current selection and replaced by the list the picker
	 * returns.
	 */
	protected List<ApprovalPersonListModel> mSelectorDatas= new ArrayList<>();
	String teahcerNames;
	protected String readUser;
	protected boolean isKEY_APPROVAL = false;
	protected boolean isnotReceicer=false;
	String teacherIds;
	/**
	 * onAddPersonBack copies this into isPass: 1 stays 1, and any other value gives 0.
	 */
	protected int isClickpass=0;
	protected int isPass=0;
	private boolean isShowProcess=true;
	/**
	 * Hook for subclasses; when it returns true and selflag is neither "0" nor "1", tapping the
	 * add-person row opens nothing.
	 */
	protected boolean isDocumet()
	{
		return false;
	}

	LinearLayout mLlreplycontainer;
	EditText mEdtContent;
	Button mBtnSend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_detail);
		findView();
		initData();
		setInput();
		initView();
		getServerData();
		initEvent();
	}
	@Subscriber(tag = "TAG_HTTP_GETREPLYDETAIL_SUCCESS")
	void onFooterDataBackSuccess(ApprovalReplyModel models) {
		if(models==null){
			return;
		}
		int  isred=model.getIsred();
		long bussnessId=model.getBussnessId();
		if (isred == 1) {
         model.setIsred(0);
			setRealRed();
		}

	}
	private void initView() {
		// Copy-to recipients get a different title from approvers.
		if(!isnotReceicer) {
               initTitleBar("审批详情");
		}else
		{
           initTitleBar("抄送内容详情");
		}

		setRealRed();
	}
	private void findView() {
		viewFeedback=findViewById(R.id.rl_feedback_process);
		rlParent = (RelativeLayout)findViewById(R.id.rl_approval_detail_parent);
		rlFlowParent = (RelativeLayout)findViewById(R.id.rl_approval_call_off_flow);
		tvPersonText = ((TextView) findViewById(R.id.tv_approval_call_off_add_person_text));
		ivType = (ImageView) findViewById(R.id.iv_data_detail_type);
		tvName = ((TextView) findViewById(R.id.tv_data_detail_name));
		tvType = ((TextView) findViewById(R.id.tv_approval_detail_type));
		tvTime = ((TextView) findViewById(R.id.tv_data_detail_time));
		etReason = ((EditText) findViewById(R.id.tv_data_detail_reason));
		tvTitle = ((TextView) findViewById(R.id.tv_approval_detail_title));
		lvListsInfo = ((NoScrollListview)findViewById(R.id.lv_approval_detail_list));
		tvAgree = ((TextView) findViewById(R.id.tv_approval_detail_agree));
		tvDisagree = ((TextView) findViewById(R.id.tv_approval_detail_disagree));
		llBottom = ((LinearLayout) findViewById(R.id.ll_approval_detail_bottom));
		tvAddPersonName = ((TextView) findViewById(R.id.tv_approval_call_off_add_person_name));
		ivAddPerson = ((ImageView) findViewById(R.id.iv_approval_call_off_add_person));
		rlAddPerson = ((RelativeLayout) findViewById(R.id.rl_approval_call_off_detail_add_person));
		rlDocumentFile = ((RelativeLayout) findViewById(R.id.rl_data_call_off_file));
		ivApproval_arrow = (ImageView) findViewById(R.id.iv_approval_call_off_type_arrow);
		rl_approval_call_off_process = (RelativeLayout) findViewById(R.id.rl_approval_call_off_process);
		mTvApprovalText11 = (TextView) findViewById(R.id.tv_approval_call_off_add_person_text11);
		mTvApprovalName11 = (TextView) findViewById(R.id.tv_approval_call_off_add_person_name11);
		mRgApprovalAddPerson11 = (RadioGroup) findViewById(R.id.rg_approval_call_off_add_person11);
		mRlApprovalAddPerson11 = (RelativeLayout) findViewById(R.id.rl_approval_call_off_detail_add_person11);
		mRl_copyto_container=(RelativeLayout)findViewById(R.id.rl_approval_copyto_person);
		mTv_copyto_persion=(TextView)findViewById(R.id.tv_approval_copyto_person_name);
		mLlreplycontainer=(LinearLayout)findViewById(R.id.ll_data_detail_replycontainer);
		mEdtContent= (EditText) findViewById(R.id.edt_data_detail_replycontent);
		mBtnSend= (Button) findViewById(R.id.btn_data_detail_send);
		iv_redpoint=(ImageView)findViewById(R.id.iv_item_detail_redpoint);
	}
	ImageView iv_redpoint;
    /**
     * Toggles the unread dot between VISIBLE and GONE; nothing else touches it here.
     */
    protected void setRedPoint(boolean isred){
		if(isred){
			iv_redpoint.setVisibility(View.VISIBLE);
		}else {
			iv_redpoint.setVisibility(View.GONE);

		}
	}
	/**
	 * The dot shows only for approvers whose item has isred == 1; copy-to recipients never see it.
	 */
	protected void setRealRed(){
		if(!isnotReceicer) {
			if (model.getIsred() == 1) {
				setRedPoint(true);
			}else {
				setRedPoint(false);
			}
		}else
		{
			setRedPoint(false);

		}
	}

	/**
	 * Each row or button forwards to an overridable method, so subclasses change behaviour without
	 * re-registering listeners.
	 */
	protected void initEvent() {
		rlFlowParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickFlow();
			}
		});
		rl_approval_call_off_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickComentList();
			}
		});
		rlAddPerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               clickAddPerson();
			}
		});
		tvAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAgree();
			}
		});
		tvDisagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDisagree();
			}
		});
		mRl_copyto_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCopytoPerson(v);
			}
		});
	}
	/**
	 * Hides the approver row for copy-to recipients, then recomputes the reply box, because both
	 * depend on the same flag.
	 */
	protected void setVisiByisnotReceicer() {
		if(isnotReceicer ) {
				rlAddPerson.setVisibility(View.GONE);
		}

		setInput();
	}
	/**
	 * The reply box is visible only when the user is a copy-to recipient, the loaded detail is a
	 * document detail, and its myfeedback is null or empty. Before details load, modelDetail is
	 * null, so the box stays hidden.
	 */
	public void setInput() {
		if(isnotReceicer ) {
		   if(modelDetail!=null&& modelDetail instanceof ApprovalDocumentDetailModel) {
			   ApprovalDocumentDetailModel modeldetail = (ApprovalDocumentDetailModel) modelDetail;
			   String myfeedback = modeldetail.getMyfeedback();
			   if(TextUtils.isEmpty(myfeedback))
			   {
				   mLlreplycontainer.setVisibility(View.VISIBLE);
			   }else
			   {
				   mLlreplycontainer.setVisibility(View.GONE);
			   }
		   }else {
			   mLlreplycontainer.setVisibility(View.GONE);
		   }
		}else{
			mLlreplycontainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, after onCreate. Without KEY_APPROVAL, it hides the picker rows,
		// copy-to row and reason box even when setStateApproval made the reason box visible.
		if (isKEY_APPROVAL==false)
		{
			mRlApprovalAddPerson11.setVisibility(View.GONE);
			rlAddPerson.setVisibility(View.GONE);
			mRl_copyto_container.setVisibility(View.GONE);
			etReason.setVisibility(View.GONE);
			mRlApprovalAddPerson11.setVisibility(View.GONE);
			setVisiByisnotReceicer();
		}
	}

	private void initData() {

		// Fields are read only when "KEY_MODEL" is present; otherwise model stays null and only
		// the adapter is set up.
		if (getIntent() != null && getIntent().getExtras() != null && null != getIntent().getExtras().getSerializable("KEY_MODEL")) {
			Bundle bundle = getIntent().getExtras();
			model = (ApprovalModel)bundle.getSerializable("KEY_MODEL");
			pModel=(PublishDataModel)bundle.getSerializable("KEY_MODEL_DATA");
			isMyApproval = bundle.getBoolean("KEY_READ_ONLY");
			isShowFeedback = bundle.getBoolean("KEY_SHOW_FEEDBACK");
			isKEY_APPROVAL= bundle.getBoolean("KEY_APPROVAL");
			isnotReceicer= bundle.getBoolean("isnotReceicer");
			int process = model.getStatus();
			// Example: status pending and KEY_READ_ONLY false gives the approval layout plus the
			// keyboard listener; a done or rejected status, or KEY_READ_ONLY true, gives
			// read-only.
			if (ApprovalModel.STATUS_DONE != process &&
					ApprovalModel.STATUS_REJECT != process &&
					isMyApproval == false) {
				setStateApproval();
				setBottomLayoutBaseOnKeyBoard();
			} else {
				setStateReadOnly();
			}
			initBaseData(model);
		}
		mListsInfo = new ArrayList<>();
		// modelDetail is still null here, so this stores null; later callers call getProcessList
		// again instead of using this field.
		mListsProcess = getProcessList();
		mAdapterInfo = new ApprovalDetailInfoListAdapter(mListsInfo);
		lvListsInfo.setAdapter(mAdapterInfo);
	}

	/**
	 * Fills the header (date, user name, "标题:" title) and the flow-type label and icon.
	 */
	private void initBaseData(ApprovalModel m) {
		if (model != null) {
			tvTime.setText(m.getDate());
			tvName.setText(m.getUserName());
			tvTitle.setText("标题:" + m.getTitle());

			setColorTextImage(model.getFlowType(), tvType, ivType);


		}
	}

	/**
	 * A null process list means details have not loaded, so a toast is shown instead of opening
	 * the comment list.
	 */
	void clickComentList() {
		if(getProcessList()==null)
		{
			DialogManager.getInstance().showAutoDismissBottomMsg("数据请求错误");
			return;
		}
      isShowProcess=  !isShowProcess;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_COMMENTS", getProcessList());
		bundle.putBoolean("isnotReceicer",isnotReceicer);
		// The business id is sent only for document details, letting the comment screen know which
		// document it belongs to.
		if(modelDetail instanceof ApprovalDocumentDetailModel) {
			bundle.putLong("bussnessId", model.getBussnessId());
		}
		toActivityWithData(this, bundle, ApprovalCommentListActivity.class);
	}

	/**
	 * Opens the flow viewer on the URL the subclass builds.
	 */
	void clickFlow() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", "流程查看");
		bundle.putString("KEY_URL", getFlowUrl());
		toActivityWithData(this, bundle, FlowShowActivity.class);
	}

	/**
	 * Returns null when details are not loaded, an empty list when there are no comments, and
	 * otherwise one process row per comment. The state is read from the comment message.
	 */
	private ArrayList<ApprovalDetailProcessModel> getProcessList() {
		ArrayList<ApprovalDetailProcessModel> lists = null;
		if (modelDetail == null) {
			return lists;
		}
     // The empty list, distinct from null, lets clickComentList open the screen with no entries
     // rather than show the error toast.
     if (modelDetail.getComments() == null || modelDetail.getComments().size() == 0) {
			return new ArrayList<>();
		}
		lists = new ArrayList<>();
		for (ApprovalCommentModel m : modelDetail.getComments()) {
			ApprovalDetailProcessModel model = new ApprovalDetailProcessModel();

			String state = "";
			// "未完成" is tested before "完成" because contains("完成") is also true for it. Example:
			// "任务未完成" gives "未完成", "已完成" gives "完成", and a null or unmatched message gives "".
			if (m.getMessage() != null && m.getMessage().startsWith("不同意")) {
				state = "不同意";
			} else if (m.getMessage() != null && m.getMessage().startsWith("待审批")) {
				state = "待审批";
			} else if (m.getMessage() != null && m.getMessage().startsWith("同意")) {
				state = "同意";
			}  else if (m.getMessage() != null && m.getMessage().contains("未完成")) {
				state = "未完成";
			}else if (m.getMessage() != null && m.getMessage().contains("完成")) {
				state = "完成";
			}

			// The user id is what fills the row's name field.
			model.setUserName(m.getUserId());
			model.setReason(m.getMessage());
			model.setState(state);
			model.setTime(m.getTime());
			model.setPosition(m.getPosition());
			lists.add(model);
		}
		return lists;
	}

	/**
	 * Hides the action bar, reason box and approver row, then reapplies the recipient rules so the
	 * reply box still appears when it applies.
	 */
	private void setStateReadOnly() {
		if (llBottom != null) {
			llBottom.setVisibility(View.GONE);
		}
		if (etReason != null) {
			etReason.setVisibility(View.GONE);
		}
		if (rlAddPerson != null) {
			rlAddPerson.setVisibility(View.GONE);
			setVisiByisnotReceicer();
		}
	}

	/**
	 * Shows the agree/disagree bar and the reason box; the approver row is decided later in
	 * onDetailBack.
	 */
	private void setStateApproval() {
		if (llBottom != null) {
			llBottom.setVisibility(View.VISIBLE);
		}
		if (etReason != null) {
			etReason.setVisibility(View.VISIBLE);
		}
		
	}

	void clickAddPerson() {
		// "0" opens the group picker with the current selection, "1" opens the approver list, and
		// any other value opens the approver list unless isDocumet() is true.
		if(NEED_APPROVAL_LAST.equals(modelDetail.getSelflag())) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_FLOW_KEY", modelDetail == null ? "" : modelDetail.getFlowkey());
			bundle.putSerializable("KEY_RESULT_MODELS", (Serializable) mSelectorDatas);
			toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalAddGroupPersonActivity.class);
		}else if(NEED_APPROVAL_SELECT.equals(modelDetail.getSelflag())) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_FLOW_KEY", modelDetail == null ? "" : modelDetail.getFlowkey());
			toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
		}else{
			if(isDocumet()) {

			}else {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_FLOW_KEY", modelDetail == null ? "" : modelDetail.getFlowkey());
				toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
			}
		}
	}

	protected abstract String getFlowUrl();
	protected abstract String getAgreePath();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing; super is called in every case.
		if (RESULT_OK == resultCode) {
	   if(requestCode==CODE_ADD_PERSON) {
			onAddPersonBack(data);
		}else if(CODE_ADD_Group_PERSON == requestCode ){
		   onAddGruopPersonBack(data);
	   }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Any exception while reading the extras is caught and printed, so the earlier copy-to names,
	 * ids and selection stay in place.
	 */
	private void onAddGruopPersonBack(Intent data) {
		if (data == null || data.getExtras() == null) {
			LogUtils.e("null occur");
		}
		try {
			teahcerNames=data.getExtras().getString("KEY_RESULT_NAMES");
			mTv_copyto_persion.setText(teahcerNames);
			teacherIds=data.getExtras().getString("KEY_RESULT_IDS");
			mSelectorDatas = (List<ApprovalPersonListModel>) data.getExtras().getSerializable("KEY_RESULT_MODELS");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The chosen name is written to both approver rows; the ids become approvalPersonId, which
	 * doPost sends as the auth user.
	 */
	private void onAddPersonBack(Intent data) {
		if (data == null || data.getExtras() == null) {
			LogUtils.e("null occur");
		}
		if(isClickpass==1)
		{
			isPass=1;
		}else
		{
			isPass=0;
		}
		tvAddPersonName.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
		//设置审批人
		mTvApprovalName11.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
		approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Does nothing until both models are present. For selflag "1", an approver must be picked
	 * first; otherwise it posts straight away.
	 */
	public void clickAgree() {
		if (model == null || modelDetail == null) {
			return;
		}
		if (NEED_APPROVAL_SELECT.equals(modelDetail.getSelflag())) {
			if (TextUtils.isEmpty(approvalPersonId)) {
				DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
				return;
			}  else {
				doPost("true");
			}
		}else {
			doPost("true");
		}
	}
	/**
	 * Rejection needs no chosen approver.
	 */
	protected void clickDisagree() {
		doPost("false");
	}

	/**
	 * isAgree is the string "true" or "false". The reason text is sent as the approval comment,
	 * and the answer comes back on the agree success or fail tags.
	 */
	protected void doPost(String isAgree) {
		showLoadingDialog();
		ApprovalAgreeModel m = new ApprovalAgreeModel();
		m.setAuthUser(approvalPersonId);
		m.setBussnessId(model.getBussnessId());
		m.setComment_usertask(etReason.getText().toString()); //审批意见
		m.setTaskId(model.getTaskId());
		m.setUsertaskPass(isAgree);
		app.getRole().doAgreeApprovalCommon(m,getAgreePath());
	}

	/**
	 * Posts both refresh tags so the approval lists reload, then closes this screen.
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_SUCCESS")
	void onAgreeBackSuccess(String str) {
		hideDialog();
		DialogManager.getInstance().showAutoDismissBottomMsg("审批成功");
		EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_REFRESH");
		EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_REFRESH_MY");
		finish();
	}
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL")
	void onAgreeBackFail(String str) {
		hideDialog();
		DialogManager.getInstance().showAutoDismissBottomMsg("操作失败,请重试");
	}
	/**
	 * Subclass accessors for a loaded detail; not called in this class.
	 */
	public abstract String getTime(M m);

	public abstract String getName(M m);
	protected abstract ArrayList<ApprovalDetailInfoModel> getInfoList(M m);

	/**
	 * Implementations must lead to a detail success or fail event, which drives the rest of the
	 * screen.
	 */
	protected abstract void getServerData();

	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_SUCCESS")
	void onDetailBack(M m) {
		modelDetail = m;
		setColorTextImage(model.getFlowType(), tvType, ivType);
		ArrayList<ApprovalDetailInfoModel> lists = getInfoList(modelDetail);
		if(lists!=null){
			mListsInfo.clear();
			mListsInfo.addAll(lists);
			lvListsInfo.setAdapter(new ApprovalDetailInfoListAdapter(mListsInfo));
			ListviewUtils.setListViewHeightBasedOnChildren(lvListsInfo);
		}
		// The approver row appears only when the item is not read-only, selflag is "1" and
		// KEY_APPROVAL was passed as true.
		if (!isMyApproval&&NEED_APPROVAL_SELECT.equals(m.getSelflag())) {
			if(isKEY_APPROVAL==true) {
				rlAddPerson.setVisibility(View.VISIBLE);
			} else {
				rlAddPerson.setVisibility(View.GONE);
			}
		} else {
			rlAddPerson.setVisibility(View.GONE);
		}
		setVisiByisnotReceicer();

		setStateSuccess();
		onDetailBackForChild(m);
	}
	/**
	 * Hook that runs after the base detail handling; the default does nothing.
	 */
	void onDetailBackForChild(M m) {
		
	}

	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL")
	void onDetailFail(String msg) {
		setStateNetError();
	}

	/**
	 * Example: root height 1920 and parent 1100 give a gap of 820, which is over 500, so the
	 * action bar hides while the keyboard is up; a gap of 0 shows it again.
	 */
	private void setBottomLayoutBaseOnKeyBoard() {
		rlParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// a large gap to the root view means the soft keyboard is open
				int heightDiff = rlParent.getRootView().getHeight() - rlParent.getHeight();
				if (heightDiff > 500) {
					llBottom.setVisibility(View.GONE);
				} else {
					llBottom.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Tapping the copy-to row only writes a log entry here.
	 */
	void addCopytoPerson(View v) {
		LogUtils.e("tag", "点击了");
	}
	RelativeLayout rlDocumentFile;
	/**
	 * Lets subclasses show or hide the attachment row.
	 */
	protected void setDocFileVisible(boolean isVisble){
		if (isVisble) {
			rlDocumentFile.setVisibility(View.VISIBLE);
		} else {
			rlDocumentFile.setVisibility(View.GONE);
		}
	
	
	}
	}
