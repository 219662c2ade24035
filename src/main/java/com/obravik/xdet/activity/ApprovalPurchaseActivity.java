/*
 * Form screen for submitting a purchase request for approval. onCreate binds the views and
 * prefills the title with the current date-time and user name. The reason and the approver come
 * from child screens whose results return through onActivityResult, while the type comes from a
 * fixed-choice dialog. clickOk, the base class hook, validates every field, builds an
 * ApprovalPurchaseModel and sends it through the role object. The outcome arrives as tagged events
 * that hand off to the base class's onSuccess or onFail.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obravik.common.dialog.ListViewDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewEditInfo;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.ApprovalPurchaseModel;
import com.obravik.xdet.entity.CallOffTypeModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ApprovalPurchaseActivity extends ApprovalAddBaseActivity

{

	@Bind(R.id.vei_title) ViewEditInfo viewTitle;
	@Bind(R.id.vei_name) ViewEditInfo viewName;
	@Bind(R.id.vei_price) ViewEditInfo viewPrice;
	@Bind(R.id.vei_number) ViewEditInfo viewNumber;
	@Bind(R.id.vti_type) ViewTextInfo viewType;
	@Bind(R.id.vti_reason) ViewTextInfo viewReason;

	@Bind(R.id.tv_approval_add_person_name) TextView tvApprovalPerson;

	/**
	 * Request codes that route onActivityResult; they only need to differ from each other.
	 */
	private final int CODE_ADD_PERSON = 0;
	private final int CODE_REASON = 1;

	/**
	 * Comma-joined id string from the approver screen; checkInfo treats null or empty as no
	 * approver chosen.
	 */
	private String approvalPersonId;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_purchase);
		// Binding must come before the next line, which writes into viewTitle.
		ButterKnife.bind(this);
		initTitleBar("物品采购");
		viewTitle.setEditText("物品采购(" + DateUtils.formatDateTime(new Date()) + app.getRole().getUserName() + ")");
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled child screens are ignored, so the previous reason and approver stay as they
		// were.
		if (RESULT_OK == resultCode)
		{
			if (requestCode == CODE_ADD_PERSON)
			{
				onAddPersonBack(data);
			}
			else if (CODE_REASON == requestCode)
			{
				onReasonBack(data);
			}
		}
	}

	private void onReasonBack(Intent data)
	{
		if (data != null && data.getExtras() != null)
		{
			Bundle bundle = data.getExtras();
			// A missing KEY_RESULT leaves the current reason text unchanged.
			if (bundle.getString("KEY_RESULT") != null)
			{
				viewReason.setEditText(bundle.getString("KEY_RESULT"));
			}
		}

	}

	@Override void clickOk()
	{
		if (checkInfo())
		{
			// Runs only when checkInfo passes; fields are sent as the entered text, so price and
			// count are not parsed into numbers here.
			showLoadingDialog();
			ApprovalPurchaseModel m = new ApprovalPurchaseModel();
			m.setName(viewTitle.getEditText());
			m.setPurchasename(viewName.getEditText());
			m.setPrice(viewPrice.getEditText());
			m.setCount(viewNumber.getEditText());
			m.setPurchasetype(viewType.getEditText());
			m.setContent(viewReason.getEditText());
			// Because no choice-mode extra is passed to the approver screen, that screen runs in
			// single choice and this holds one id.
			m.setAuthUser(approvalPersonId);
			app.getRole().doApprovalPurchase(m);

		}

	}

	@Subscriber(tag = "TAG_APPROVAL_PURCHASE_SUCCESS")
	void onSuccess(String s)
	{
		super.onSuccess();
	}

	@Subscriber(tag = "TAG_APPROVAL_PURCHASE_FAIL")
	void onFail(String s)
	{
		super.onFail();
	}

	@OnClick(R.id.vti_reason)
	void clickReason()
	{
		Bundle bundle = new Bundle();
		// Passes the field label and current text so the input screen can show and edit them; the
		// edited text comes back under KEY_RESULT.
		bundle.putString("KEY_TITLE", viewReason.getTextInfo());
		bundle.putString("KEY_TEXT", viewReason.getEditText());
		toActivityForResultWithData(this, CODE_REASON, bundle, CommonInputTextActivity.class);
	}

	@OnClick(R.id.vti_type)
	void clickType()
	{
		String[] arr = new String[] { "办公物品", "办公耗材", "电子设备" };
		final List<CallOffTypeModel> models = new ArrayList<>();
		for (String s : arr)
		{
			CallOffTypeModel model = new CallOffTypeModel();
			model.setTypeName(s);
			models.add(model);
		}

		ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
		builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener()
		{
			@Override
			public void onItemSelect(List<Integer> index)
			{
				// Only the first selected index is used; an empty selection leaves the type field
				// unchanged.
				if (models == null || models.size() == 0)
				{
					return;
				}
				if (index.size() == 0)
				{
					return;
				}

				viewType.setEditText(models.get(index.get(0)).getName());

			}
		});
		builder.create(models);
	}

	@OnClick(R.id.rl_approval_add_person)
	void clickAddPerson()
	{
		Bundle bundle = new Bundle();
		// The approver screen sends this flow key with its fetch, so the key decides which
		// approvers are listed.
		bundle.putString(ApprovalPersonListActivity.KEY_FLOW_KEY, "purchase_sgex_start");

		toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
	}

	private void onAddPersonBack(Intent data)
	{
		// Missing data is only logged; the reads below then throw, the exception is caught and
		// printed, and the approver text and id keep their previous values.
		if (data == null || data.getExtras() == null)
		{
			LogUtils.e("null occur");
		}
		try
		{
			tvApprovalPerson.setText(data.getExtras().getString(ApprovalPersonListActivity.KEY_RESULT_NAMES));
			approvalPersonId = data.getExtras().getString(ApprovalPersonListActivity.KEY_RESULT_IDS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private boolean checkInfo()
	{
		// Checks fields in screen order and stops at the first one that is blank after trimming,
		// showing that field's hint. For example, with price and count both blank only the price
		// hint appears. Returns true only when all six fields and the approver id are filled.
		boolean isSuccess = false;
		if (TextUtils.isEmpty(viewTitle.getEditText().trim()))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg(viewTitle.getEditHint());
		}
		else if (TextUtils.isEmpty(viewName.getEditText().trim()))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg(viewName.getEditHint());
		}
		else if (TextUtils.isEmpty(viewPrice.getEditText().trim()))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg(viewPrice.getEditHint());
		}
		else if (TextUtils.isEmpty(viewNumber.getEditText().trim()))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg(viewNumber.getEditHint());
		}
		else if (TextUtils.isEmpty(viewType.getEditText().trim()))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg(viewType.getEditHint());
		}
		else if (TextUtils.isEmpty(viewReason.getEditText().trim()))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg(viewReason.getEditHint());
		}
		else if (TextUtils.isEmpty(approvalPersonId))
		{
			DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");

		}
		else
		{
			isSuccess = true;
		}
		return isSuccess;
	}

	@OnClick(R.id.rl_approval_flow)
	void clickFlow()
	{
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", "流程查看");
		// The same flow URL key that the purchase detail screen returns from getFlowUrl.
		bundle.putString("KEY_URL", "URL_PURCHASE");
		toActivityWithData(this, bundle, FlowShowActivity.class);
	}

}
