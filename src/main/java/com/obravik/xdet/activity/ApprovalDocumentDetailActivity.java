/*
 * Shows and acts on the approval detail screen for an official document, on top of a generic
 * approval-detail base class typed with the document detail model. getServerData asks for the
 * detail from one of two server pages, chosen by whether the current user started the approval.
 * When the detail arrives, onDetailBack switches the person-picker and copy-to areas by the
 * model's selflag, and getInfoList turns the model into label/value rows while caching its
 * attachment list in mLists. Agree and disagree both need a chosen person before doPost sends an
 * ApprovalAgreeModel. Feedback replies are sent on their own path, and their outcome comes back as
 * event-bus callbacks tagged for success or failure.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.obravik.common.utils.DialogManager;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ApprovalAgreeModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalDocumentDetailModel;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * Describe:公文的详情
 */

public class ApprovalDocumentDetailActivity extends BaseApprovalDetailActivity<ApprovalDocumentDetailModel> {
    @Override
    protected boolean isDocumet() {
        return true;
    }

    /**
     * Attachment cache. getInfoList fills it from the detail model, clickDocumentFile passes it to
     * the file screen, and onActivityResult replaces it with the list that screen returns.
     */
    private ArrayList<ApprovalDocumentFileModel> mLists=new ArrayList<>();
    /**
     * Request code for the file screen, matched again in onActivityResult.
     */
    private final int CODE_FILE = 3;
    //填写抄送人
    @Override
    void addCopytoPerson(View v) {
        // After the base handling, opens the group-person picker for copy-to recipients in
        // multi-choice mode with an empty flow key, and passes the current selection under
        // KEY_RESULT_MODELS.
        super.addCopytoPerson(v);
        Bundle mBundle=new Bundle();
        mBundle.putString("KEY_FLOW_KEY","");
        mBundle.putBoolean("KEY_IS_SINGLE_CHOICE",false);
        mBundle.putSerializable("KEY_RESULT_MODELS", (Serializable) mSelectorDatas);
        toActivityForResultWithData(this,CODE_ADD_Group_PERSON,mBundle,ApprovalAddGroupPersonActivity.class);


    }

    @Override
    protected void getServerData() {
        String path;
        // Own approvals load from "documentdetail.html" and others from "documentcheck.html". The
        // task id is sent only for the second case.
        if (isMyApproval) {
            path = "documentdetail.html";
        } else {
            path = "documentcheck.html";
        }
        // 我发起的审批不需要任务id
        String usertaskId = isMyApproval ?null:model.getTaskId();

        // The reply arrives asynchronously, parsed into ApprovalDocumentDetailModel. The
        // attachment entry is made visible right after the request is issued, whatever its
        // outcome.
        app.getRole().getApprovalDetailCommon(

                model.getBussnessId(), usertaskId, path, ApprovalDocumentDetailModel.class);
        setDocFileVisible(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so whitespace-only text such as "  " becomes "", shows
                // the prompt, and sends nothing.
                String contentStr=mEdtContent.getText().toString().trim();
                if (TextUtils.isEmpty(contentStr)) {
                    DialogManager.getInstance().showAutoDismissBottomMsg("请输入反馈内容");
                    return;
                }
                    sendReply(contentStr);
            }
        });
    }

    private void sendReply(String replycontent) {
        // The reply goes out only when both the summary model and the loaded detail exist. The
        // business id is what is passed as the first argument, and the result comes back through
        // the SENDREPLY tags below.
        if (modelDetail != null && model != null) {
        long taskId = model.getBussnessId();
        app.getRole().senddocumentreply(taskId,replycontent);
    }
    }

    @OnClick(R.id.rl_feedback_process)
    void clickFeedback() {
        // The feedback list opens only once the detail is loaded and carries feedbacks. Otherwise
        // a data-error message is shown.
        if (modelDetail != null && modelDetail.getFeedbacks() != null) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("KEY_FEEDBACK", modelDetail.getFeedbacks());
            toActivityWithData(this, mBundle, ApprovalFeedbackListActivity.class);
        } else {
            DialogManager.getInstance().showAutoDismissBottomMsg("数据请求错误");
        }
    }

    //成功返回之后，更新mInputContainer
    @Subscriber(tag = "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS")
    void sendreplySuccesed(String result) {
// An empty result is ignored silently. A non-empty one is stored as the user's own feedback, and
// setInput redraws the input area from it.
if(!TextUtils.isEmpty(result)){
    AppMsg.makeToast(this,"你已经反馈成功!");
    modelDetail.setMyfeedback(result);
    setInput();
}

    }
    @Subscriber(tag = "TAG_HTTP_APPROVAL_SENDREPLY_FAIL")
    void sendreplyFailed(String result) {
        // On failure the stored feedback is cleared to "", so setInput shows the area as not yet
        // answered.
        AppMsg.makeToast(this,"你反馈失败!");
        modelDetail.setMyfeedback("");
        setInput();
    }

    @Override
    protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalDocumentDetailModel m) {
        // A null model gives an empty list. The attachment cache is replaced only when the model
        // has a file list, so a null list keeps the earlier contents. The feedback entry is shown
        // only when feedbacks exist and isShowFeedback is set.
        ArrayList<ApprovalDetailInfoModel> models = new ArrayList<>();
        if (m != null) {
            if (m.getFile() != null) {
                mLists.clear();
                mLists.addAll(m.getFile());
            }
            if (m.getFeedbacks()!=null&&isShowFeedback) {
                viewFeedback.setVisibility(View.VISIBLE);
            } else {
                viewFeedback.setVisibility(View.GONE);
            }

            //来文单位
            ApprovalDetailInfoModel model1 = new ApprovalDetailInfoModel();
            model1.setName("来文单位:");
            model1.setValue(m.getSource());
            models.add(model1);

            //来文编号
            ApprovalDetailInfoModel model2 = new ApprovalDetailInfoModel();
            model2.setName("来文编号:");
            model2.setValue(m.getSourceNo());
            models.add(model2);

            //来文日期
            ApprovalDetailInfoModel model3 = new ApprovalDetailInfoModel();
            model3.setName("来文日期:");
            model3.setValue(m.getReceiveDate());
           models.add(model3);

            //紧急文件
            ApprovalDetailInfoModel model4 = new ApprovalDetailInfoModel();
            model4.setName("紧急文件:");
            // Compared case-insensitively against the literal "true", so "TRUE" gives 是, while
            // null or any other value gives 否.
            model4.setValue("true".equalsIgnoreCase(m.getLevel()) ? "是" : "否");

           models.add(model4);

            //公文标题
            ApprovalDetailInfoModel model5 = new ApprovalDetailInfoModel();
            model5.setName("公文标题:");
            model5.setValue(m.getTitle());

            models.add(model5);

            //公文类型
            ApprovalDetailInfoModel model6 = new ApprovalDetailInfoModel();
            model6.setName("公文类型:");
            model6.setValue(m.getClassifiName());

            models.add(model6);

            //内容摘要
            ApprovalDetailInfoModel model7 = new ApprovalDetailInfoModel();
            model7.setName("内容摘要:");
            model7.setValue(m.getContent());

            models.add(model7);

            //拟办意见
            ApprovalDetailInfoModel model8 = new ApprovalDetailInfoModel();
            model8.setName("拟办意见:");
            model8.setValue(m.getBangongsiyijian());

            models.add(model8);

            // The "my feedback" row is added only when the stored feedback is non-empty and
            // isnotReceicer is true.
            if(!TextUtils.isEmpty(m.getMyfeedback())&isnotReceicer) {
                ApprovalDetailInfoModel model9 = new ApprovalDetailInfoModel();
                model9.setName("我的反馈:");
                model9.setValue(m.getMyfeedback());
                models.add(model9);
            }
       }
        return models;
    }

    @Override
    protected void clickDisagree() {
        // Both branches need approvalPersonId and post "false". They differ only in the prompt:
        // the approver prompt for own approvals or a NEED_APPROVAL_SELECT flag, the receiver
        // prompt otherwise.
        if (model == null || modelDetail == null) {
            return;
        }
        if (isMyApproval || NEED_APPROVAL_SELECT.equals(modelDetail.getSelflag())) {
            if (TextUtils.isEmpty(approvalPersonId)) {//没有选择审批人
                DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
                return;
            }
            doPost("false");

        }
        else{

            if (TextUtils.isEmpty(approvalPersonId)) {//没有选择接收人
                DialogManager.getInstance().showAutoDismissBottomMsg("请选择公文接收人");
                return;
            }
            doPost("false");
        }
    }


    @Override
    public void clickAgree() {
        if (model == null || modelDetail == null) {
            return;
        }
        // Unlike clickDisagree, the prompt here depends on selflag alone, not on isMyApproval.
        if (TextUtils.isEmpty(approvalPersonId)) {
            if(NEED_APPROVAL_SELECT.equals(modelDetail.getSelflag())){//审批
                DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
            }else {
                DialogManager.getInstance().showAutoDismissBottomMsg("请选择公文接收人");
            }
            return;
        }
        doPost("true");
    }

    @Override
    protected void doPost(String isAgree) {
        // The loading dialog is shown before the request is built. approvalPersonId serves as
        // either approver or receiver.
        showLoadingDialog();

        ApprovalAgreeModel m = new ApprovalAgreeModel();//接收人和审批人用同一个
        m.setAuthUser(approvalPersonId);
        m.setBussnessId(model.getBussnessId());
        m.setComment_usertask(etReason.getText().toString());
        m.setTaskId(model.getTaskId());
        // Unless selflag is NEED_APPROVAL_SELECT, the reason text is sent both as the task comment
        // and as feedback.
        if(!NEED_APPROVAL_SELECT.equals(modelDetail.getSelflag())) {//非审批时意见同时作为反馈
            m.setFeedback(etReason.getText().toString());
        }
        // The pass choice is sent only for NEED_APPROVAL_Principal. Read users (teacherIds) are
        // always set.
        if(NEED_APPROVAL_Principal.equals(modelDetail.getSelflag())){
            m.setIspass(isPass);
        }
            m.setReadUser(teacherIds);
        m.setUsertaskPass(isAgree);
        app.getRole().doAgreeApprovalCommon(m, getAgreePath());
    }

    @Override
    protected String getFlowUrl() {
        return "URL_DOCUMENT";
    }

    @Override
    protected String getAgreePath() {
        // Server page that doPost sends agree and disagree decisions to.
        return "documentchecksave.html";
    }

    @Override
    void onDetailBack(ApprovalDocumentDetailModel m) {
        // Three layouts follow from selflag. For others' approvals with NEED_APPROVAL_Principal,
        // the alternate picker and copy-to are shown and its listeners are attached. For others'
        // approvals with any other flag except NEED_APPROVAL_SELECT, the receiver picker and the
        // reason field hinted 意见 are shown and copy-to is hidden. Own approvals and the select
        // flag get the standard picker plus copy-to.
        super.onDetailBack(m);
        // 根据selflag切换选人区域和抄送区域
        if(!isMyApproval && NEED_APPROVAL_Principal.equals(m.getSelflag())){
            mRlApprovalAddPerson11.setVisibility(View.VISIBLE);
            rlAddPerson.setVisibility(View.GONE);

            setCopyToView(true );
            initAddCopyPerson();
            }
        else if(!isMyApproval && !NEED_APPROVAL_SELECT.equals(m.getSelflag())){
            mRlApprovalAddPerson11.setVisibility(View.GONE);
            rlAddPerson.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.VISIBLE);
            etReason.setHint("意见");
            tvPersonText.setText("请选择公文接收人");
            setCopyToView(false);
        }else{
            mRlApprovalAddPerson11.setVisibility(View.GONE);
            rlAddPerson.setVisibility(View.VISIBLE);
            setCopyToView(true);
        }
        setVisiByisnotReceicer();
    }

    @Override
    public String getTime(ApprovalDocumentDetailModel m) {
        return m.getDate();
    }

    @Override
    public String getName(ApprovalDocumentDetailModel m) {
        return m.getUserName();
    }

    /**
     * Copy-to is visible only when isKEY_APPROVAL is true and the argument is true. Every other
     * combination hides it.
     */
    protected void setCopyToView(boolean isVisibility){
        if(!isKEY_APPROVAL){
            mRl_copyto_container.setVisibility(View.GONE);
        }else {
            if (isVisibility) {
                mRl_copyto_container.setVisibility(View.VISIBLE);
            } else {
                mRl_copyto_container.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both radio children open the same person list under CODE_ADD_PERSON, so isClickpass (1 for
     * the first, 0 for the second) is what tells the returned selection apart. The first child
     * passes the detail's flow key; an unloaded detail sends "".
     */
    private void initAddCopyPerson() {
        mRgApprovalAddPerson11.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                isClickpass =1;
                mBundle.putString("KEY_FLOW_KEY",modelDetail==null?"":modelDetail.getFlowkey());//需要传递流程
                toActivityForResultWithData(ApprovalDocumentDetailActivity.this, CODE_ADD_PERSON, mBundle, ApprovalPersonListActivity.class);
            }
        });

        // The second child passes a fixed flow key instead of the detail's, and still sends ""
        // while the detail is unloaded.
        mRgApprovalAddPerson11.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                isClickpass =0;
                mBundle.putString("KEY_FLOW_KEY",modelDetail==null?"":"document_sgex_usertask2");//需要传递流程
                toActivityForResultWithData(ApprovalDocumentDetailActivity.this, CODE_ADD_PERSON, mBundle, ApprovalPersonListActivity.class);
            }
        });
    }@OnClick(R.id.rl_data_call_off_file)
    void clickDocumentFile() {
        // Opens the file screen read-only (KEY_CAN_DELETE false) with the cached attachments and
        // the title 文件附件.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(ApprovalDocumentFileActivity.KEY_LIST,mLists);
        mBundle.putSerializable(ApprovalDocumentFileActivity.KEY_CAN_DELETE,false);
        mBundle.putSerializable(ApprovalDocumentFileActivity.KEY_TITLE,"文件附件");
        toActivityForResultWithData(this,CODE_FILE,mBundle,ApprovalDocumentFileActivity.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to CODE_FILE that carries a non-null list replaces the cache.
        // super always runs afterward, so other request codes reach the base class unchanged.
        if (RESULT_OK == resultCode && CODE_FILE == requestCode) {
            if (data != null && data.getSerializableExtra(ApprovalDocumentFileActivity.KEY_LIST)
                    != null) {
                mLists.clear();
                mLists.addAll((ArrayList<ApprovalDocumentFileModel>) data.getSerializableExtra(
                        ApprovalDocumentFileActivity.KEY_LIST));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
