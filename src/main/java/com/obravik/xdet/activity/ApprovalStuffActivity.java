/*
 * Collects a supplies requisition form and submits it for approval. onCreate binds the views and
 * prefills the title with the current date and the user's name. The reason text and the approver
 * come back from other screens through onActivityResult, which tells them apart by the two request
 * codes. clickOk validates with checkInfo, parses the count, fills an ApprovalStuffModel and hands
 * it to doApprovalAddCommon together with two event tags; the outcome arrives in onSuccess or
 * onFail through the EventBus subscribers.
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
import com.obravik.xdet.entity.ApprovalStuffModel;
import com.obravik.xdet.entity.CallOffTypeModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 用品申领
 */
public class ApprovalStuffActivity extends ApprovalAddBaseActivity {

    @Bind(R.id.vei_title)
    ViewEditInfo viewTitle;
    @Bind(R.id.vei_name)
    ViewEditInfo viewName;
    @Bind(R.id.vei_phone)
    ViewEditInfo viewPhone;
    @Bind(R.id.vei_number)
    ViewEditInfo viewNumber;
    @Bind(R.id.vti_type)
    ViewTextInfo viewType;
    @Bind(R.id.vti_reason)
    ViewTextInfo viewReason;
    @Bind(R.id.tv_approval_add_person_name)
    TextView tvApprovalPerson;
    /**
     * Set only by onAddPersonBack. checkInfo rejects the form while it is empty, so an approver
     * must be picked before submitting.
     */
    private String approvalPersonId;

    /**
     * Request codes that onActivityResult uses to tell the reason-input result from the
     * approver-list result.
     */
    private final int CODE_ADD_PERSON = 0, CODE_REASON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_stuff);
        // Must run after setContentView so the views can be found in the inflated layout, and
        // before the next line uses viewTitle.
        ButterKnife.bind(this);
        initTitleBar("用品申领");
        viewTitle.setEditText("用品申领(" + DateUtils.formatDateTime(new Date()) + app.getRole().getUserName() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == CODE_ADD_PERSON) {
                onAddPersonBack(data);
            } else if (CODE_REASON == requestCode) {
                onReasonBack(data);
            }
        }
    }

    private void onReasonBack(Intent data) {
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            // A missing KEY_RESULT keeps the previous reason text instead of clearing it.
            if (bundle.getString("KEY_RESULT") != null) {
                viewReason.setEditText(bundle.getString("KEY_RESULT"));
            }
        }
    }

    @Override
    void clickOk() {
        if (checkInfo()) {
            // checkInfo only rejects blank text, so a non-numeric or out-of-range count such as
            // "abc" or "99999999999" is reported here, before the loading dialog is shown.
            Integer count;
            try {
                count = Integer.valueOf(viewNumber.getEditText().trim());
            } catch (NumberFormatException e) {
                DialogManager.getInstance().showAutoDismissBottomMsg(viewNumber.getEditHint());
                return;
            }
            showLoadingDialog();
            ApprovalStuffModel m = new ApprovalStuffModel();
            m.setAuthUser(approvalPersonId);
            m.setCount(count);
            m.setReceiveName(viewName.getEditText());
            m.setContent(viewReason.getEditText());
            m.setReceiveType(viewType.getEditText());
            m.setTel(viewPhone.getEditText());
            m.setName(viewTitle.getEditText());
            // Nothing is returned here; the two tags name the EventBus events that onSuccess and
            // onFail subscribe to.
            app.getRole().doApprovalAddCommon(m, "receivesave.html", "TAG_APPROVAL_STUFF_SUCCESS", "TAG_APPROVAL_STUFF_FAIL");
        }
    }

    @Subscriber(tag = "TAG_APPROVAL_STUFF_SUCCESS")
    void onSuccess(String msg) {
        // msg is ignored; all handling is left to the base class.
        super.onSuccess();
    }

    @Subscriber(tag = "TAG_APPROVAL_STUFF_FAIL")
    void onFail(String msg) {
        super.onFail();
    }

    @OnClick(R.id.vti_reason)
    void clickReason() {
        Bundle bundle = new Bundle();
        // The field's label goes out as KEY_TITLE and its current text as KEY_TEXT. The answer
        // comes back under CODE_REASON and is read by onReasonBack.
        bundle.putString("KEY_TITLE", viewReason.getTextInfo());
        bundle.putString("KEY_TEXT", viewReason.getEditText());
        toActivityForResultWithData(this, CODE_REASON, bundle, CommonInputTextActivity.class);
    }

    @OnClick(R.id.vti_type)
    void clickType() {
        // The choices are fixed in code, with one CallOffTypeModel per name, in this order.
        String[] types = {"办公物品", "办公耗材", "电子设备"};
        final List<CallOffTypeModel> models = new ArrayList<>();
        for (String type : types) {
            CallOffTypeModel model = new CallOffTypeModel();
            model.setTypeName(type);
            models.add(model);
        }
        ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
        builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(List<Integer> index) {
                // An empty selection leaves the current type unchanged.
                if (models == null || models.size() == 0 || index.size() == 0) {
                    return;
                }
                // Only the first selected index is used; for index [2], the third model is read.
                viewType.setEditText(models.get(index.get(0)).getName());
            }
        });
        builder.create(models);
    }


    @OnClick(R.id.rl_approval_add_person)
    void clickAddPerson() {
        Bundle bundle = new Bundle();
        // The flow key is sent to the approver list, whose names and ids come back under
        // CODE_ADD_PERSON.
        bundle.putString("KEY_FLOW_KEY", "receive_sgex_start");
        toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
    }

    private void onAddPersonBack(Intent data) {
        // A null intent or null extras is only logged. The try block below then catches the
        // resulting exception, so the approver name and id stay as they were.
        if (data == null || data.getExtras() == null) {
            LogUtils.e("null occur");
        }
        try {
            tvApprovalPerson.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
            approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkInfo() {
        boolean result = false;
        // Fields are checked top to bottom, and only the first blank one is reported. For example,
        // with title and name filled but phone blank, the phone hint is shown and false is
        // returned.
        if (TextUtils.isEmpty(viewTitle.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewTitle.getEditHint());
        } else if (TextUtils.isEmpty(viewName.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewName.getEditHint());
        } else if (TextUtils.isEmpty(viewPhone.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewPhone.getEditHint());
        } else if (TextUtils.isEmpty(viewNumber.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewNumber.getEditHint());
        } else if (TextUtils.isEmpty(viewType.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewType.getEditHint());
        } else if (TextUtils.isEmpty(viewReason.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewReason.getEditHint());
        } else if (TextUtils.isEmpty(approvalPersonId)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
        } else {
            result = true;
        }
        return result;
    }

    @OnClick(R.id.rl_approval_flow)
    void clickFlow() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", "流程查看");
        // URL_STUFF is the same key that ApprovalStuffDetailActivity returns from getFlowUrl.
        bundle.putString("KEY_URL", "URL_STUFF");
        toActivityWithData(this, bundle, FlowShowActivity.class);
    }
}
