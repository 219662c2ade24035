/*
 * Collects a maintenance request and submits it. onCreate sets the layout and prefills the title
 * and the type. Row clicks open other screens for the fault description, the attachments and the
 * approver, and onActivityResult routes their results back into the bound views and fields.
 * clickOk validates the form, then either uploads the attachments and submits from the
 * TAG_DOC_FILE_SUCCESS callback, or submits straight away. The outcome of the submit arrives as
 * event-bus callbacks tagged for this screen.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obravik.chat.utils.FileUtils;
import com.obravik.common.dialog.ListViewDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.common.utils.StringUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.ApprovalMaintainModel;
import com.obravik.xdet.entity.CallOffTypeModel;
import com.obravik.xdet.entity.FileDocumentModel;
import com.obravik.xdet.entity.FileUploadModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 维修申请
 */
public class ApprovalMaintainActivity extends ApprovalAddBaseActivity {
    @Bind(R.id.et_approval_maintain_title)
    EditText etTitle;
    @Bind(R.id.tv_approval_maintain_type)
    TextView tvType;
    @Bind(R.id.rl_approval_maintain_type)
    RelativeLayout rlType;
    @Bind(R.id.et_approval_maintain_name)
    EditText etName;
    @Bind(R.id.et_approval_maintain_phone)
    EditText etPhone;
    @Bind(R.id.et_approval_maintain_address)
    EditText etAddress;
    @Bind(R.id.tv_approval_add_person_name)
    TextView tvAddPersonName;
    @Bind(R.id.vti_file)
    ViewTextInfo viewFile;
    @Bind(R.id.vti_reason)
    ViewTextInfo viewReason;

    /**
     * Fixed list of maintenance types offered by clickType; index 0 is the default that initData
     * shows.
     */
    String[] types = {"基础设施", "电教设备"};
    /**
     * Request codes for the three screens that return a result; onActivityResult routes on them,
     * so the values must stay distinct.
     */
    private final int CODE_ADD_PERSON = 0;
    private final int CODE_REASON = 1;
    private final int CODE_FILE_MULTI_SELECT = 5;
    /**
     * Set only from the approver picker's result; checkInfo blocks submission while it is empty.
     */
    private String approvalPersonId;
    /**
     * file holds the document records returned by the upload and is what doApproval sends;
     * mListsFile holds the locally chosen attachments with their paths.
     */
    private ArrayList<FileDocumentModel> file = new ArrayList<>();
    private ArrayList<ApprovalDocumentFileModel> mListsFile = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_maintain);
        initTitleBar("维修申请");
        initData();
    }

    private void initData() {
        // The prefilled title wraps the formatted current date-time and the current user's name in
        // the request label; the user may overwrite it.
        etTitle.setText("维修申请(" + DateUtils.formatDateTime(new Date()) + app.getRole().getUserName() + ")");
        tvType.setText(types != null && types.length > 0 ? types[0] : "");
    }

    @Subscriber(tag = "TAG_APPROVAL_MAINTAIN_SUCCESS")
    void onSuccess(String str) {
        super.onSuccess();
    }

    @Subscriber(tag = "TAG_APPROVAL_MAINTAIN_FAIL")
    void onFail(String str) {
        super.onFail();
    }

    /**
     * When attachments exist, each file is read from its local path, Base64-encoded and sent in
     * one upload batch, and doApproval runs only after onFileSuccess. Without attachments, file is
     * emptied first so records from an earlier upload are not sent.
     */
    @Override
    void clickOk() {
        if (checkInfo()) {
            if (mListsFile != null && mListsFile.size() > 0) {
                showLoadingDialog();
                ArrayList<FileUploadModel> models = new ArrayList<>();
                if (mListsFile != null)
                    for (ApprovalDocumentFileModel model : mListsFile) {
                        FileUploadModel m = new FileUploadModel();
                        m.setSourcename(model.getSourcename());
                        m.setDocumentType(StringUtils.getFileType(model.getSourcename()));
                        // The whole file is held in memory as raw bytes and as Base64 text, which
                        // is about a third larger; for example, a 3 MB file becomes about 4 MB of
                        // text.
                        m.setContent(Base64.encodeToString(FileUtils.File2Byte(model.getSourcePath()), Base64.DEFAULT));
                        models.add(m);
                    }
                // The loading dialog shown above stays up until onFileSuccess or onFileFail hides
                // it.
                app.getRole().doUploadFiles(models);
            } else {
                file.clear();
                doApproval();
            }
        }
    }

    @Subscriber(tag = "TAG_DOC_FILE_SUCCESS")
    void onFileSuccess(FileDocumentModel[] models) {
        if (models != null) {
            file.clear();
            file.addAll(Arrays.asList(models));
        }
        hideDialog();
        doApproval();
    }

    @Subscriber(tag = "TAG_DOC_FILE_FAIL")
    void onFileFail(String str) {
        hideDialog();
        DialogManager.getInstance().showAutoDismissBottomMsg("提交申请失败，请重新尝试");
    }

    /**
     * Reads the views at call time, so edits made while an upload was running are included in the
     * request.
     */
    private void doApproval() {
        ApprovalMaintainModel m = new ApprovalMaintainModel();
        m.setName(etTitle.getText().toString());
        m.setAuthUser(approvalPersonId);
        m.setMaintaintype(tvType.getText().toString());
        m.setMaintainname(etName.getText().toString());
        m.setTel(etPhone.getText().toString());
        m.setAddress(etAddress.getText().toString());
        // Without attachments, file is cleared before this runs, so records from an earlier
        // upload are not sent.
        m.setFile(file);
        m.setContent(viewReason.getEditText());
        app.getRole().doApprovalMaintain(m);
        showLoadingDialog();
    }

    /**
     * Checks the fields in display order and stops at the first empty one; for example, a blank
     * title and a blank phone report only the title. Text inputs are trimmed, so whitespace-only
     * input counts as empty, but the type text is not trimmed.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请标题");
            return false;
        } else if (TextUtils.isEmpty(tvType.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择维修类型");
            return false;
        } else if (TextUtils.isEmpty(viewReason.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入故障情况");
            return false;
        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入物品名称");
            return false;
        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入联系电话");
            return false;
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入所在地点");
            return false;
        } else if (TextUtils.isEmpty(approvalPersonId)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
            return false;
        }

        return true;
    }

    @OnClick(R.id.vti_file)
    void clickFile() {
        Bundle data = new Bundle();
        // Passes the current selection with deletion allowed; the list that comes back replaces
        // mListsFile in onFileSelectBack.
        data.putSerializable("KEY_LIST", mListsFile);
        data.putSerializable("KEY_CAN_DELETE", true);
        toActivityForResultWithData(this, CODE_FILE_MULTI_SELECT, data, ApprovalDocumentFileActivity.class);
    }

    @OnClick(R.id.vti_reason)
    void clickReason() {
        Bundle bundle = new Bundle();
        // Sends the row's label and current text to the input screen; the edited text comes back
        // as KEY_RESULT.
        bundle.putString("KEY_TITLE", viewReason.getTextInfo());
        bundle.putString("KEY_TEXT", viewReason.getEditText());
        toActivityForResultWithData(this, CODE_REASON, bundle, CommonInputTextActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so every field keeps its previous value.
        if (RESULT_OK == resultCode) {
            if (requestCode == CODE_ADD_PERSON) {
                onAddPersonBack(data);
            } else if (CODE_REASON == requestCode) {
                onReasonBack(data);
            } else if (CODE_FILE_MULTI_SELECT == requestCode) {
                onFileSelectBack(data);
            }
        }
    }

    /**
     * 文件多选返回
     */
    private void onFileSelectBack(Intent data) {
        // A missing list leaves the current selection untouched, while an empty returned list
        // clears it.
        if (data == null || data.getExtras() == null || data.getSerializableExtra("KEY_LIST") == null)
            return;
        mListsFile.clear();
        mListsFile.addAll((ArrayList<ApprovalDocumentFileModel>) data.getSerializableExtra("KEY_LIST"));
        if (mListsFile.size() > 0)
            viewFile.setEditText(mListsFile.get(0).getSourcename() + (mListsFile.size() >= 2 ? "等" : ""));
        else viewFile.setEditText("");
    }

    private void onReasonBack(Intent data) {
        if (data == null || data.getExtras() == null) return;
        Bundle bundle = data.getExtras();
        if (bundle.getString("KEY_RESULT") != null) {
            viewReason.setEditText(bundle.getString("KEY_RESULT"));
        }
    }

    private void onAddPersonBack(Intent data) {
        if (data == null || data.getExtras() == null) {
            LogUtils.e("null occur");
        }
        try {
            // Display names and ids arrive as separate extras; only the ids are sent with the
            // request, as authUser.
            tvAddPersonName.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
            approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_approval_flow)
    void clickFlow() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", "流程查看");
        // Passes the constant URL_MAINTAIN, the same value the detail screen returns from
        // getFlowUrl.
        bundle.putString("KEY_URL", "URL_MAINTAIN");
        toActivityWithData(this, bundle, FlowShowActivity.class);
    }

    @OnClick(R.id.rl_approval_add_person)
    void clickAddPerson() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FLOW_KEY", "maintain_sgex_start");
        toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
    }

    @OnClick(R.id.rl_approval_maintain_type)
    void clickType() {
        // Wraps each type string in a CallOffTypeModel for the list dialog; models is final so the
        // listener can read it.
        final List<CallOffTypeModel> models = new ArrayList<>();
        for (String str : types) {
            CallOffTypeModel model = new CallOffTypeModel();
            model.setTypeName(str);
            models.add(model);
        }
        ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
        builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(List<Integer> index) {
                // Only the first selected index is used; an empty selection leaves the type
                // unchanged.
                if (models == null || models.size() == 0 || index.size() == 0)
                    return;
                tvType.setText(models.get(index.get(0)).getName());
            }
        });

        builder.create(models);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
