/*
 * Shows one maintenance request and lets the current user act on it by filling in the hooks of
 * BaseApprovalDetailActivity. getServerData picks the server page by isMyApproval and requests the
 * detail. getInfoList turns a detail model into label and value rows and keeps its attachments and
 * handler id. onDetailBackForChild relabels the action buttons. doPost sends the decision together
 * with the typed text.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.ApprovalAgreeModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.ApprovalMaintainDetailModel;

import java.util.ArrayList;

/**
 * 维修详情
 */
public class ApprovalMaintainDetailActivity extends BaseApprovalDetailActivity<ApprovalMaintainDetailModel> {
    private final int CODE_FILE = 3;
    private ArrayList<ApprovalDocumentFileModel> mLists=new ArrayList<>();

    @Override
    protected void getServerData() {
        //查询详情
        String path;
        // Own requests use the view-only page and send no task id; requests to act on use the
        // check page with the task id from the listing model.
        if (isMyApproval) path = "maintainlook.html";
        else path = "maintaincheck.html";
        String taskId=isMyApproval?null:model.getTaskId();
        app.getRole().getApprovalDetailCommon(model.getBussnessId(),taskId,path,ApprovalMaintainDetailModel.class);
        setDocFileVisible(true);
    }
    @Override
    void onDetailBackForChild(ApprovalMaintainDetailModel m) {
        // "2" labels the buttons repair done and repair not done with a repair-feedback hint, and
        // "0" labels them confirm done and not done with a feedback hint. Both hide the approver
        // row, and any other value leaves the base labels as they are.
        if("2".equals(m.getSelflag())){
            tvDisagree.setText("维修未完成");
            tvAgree.setText("维修完成");
            etReason.setHint("维修反馈");
            rlAddPerson.setVisibility(View.GONE);
        }else if("0".equals(m.getSelflag())){
            tvDisagree.setText("未完成");
            tvAgree.setText("确认完成");
            etReason.setHint("反馈");
            rlAddPerson.setVisibility(View.GONE);
        }
    }

    @Override
    protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalMaintainDetailModel model) {
        ArrayList<ApprovalDetailInfoModel> models=new ArrayList<>();
        // Attachments are appended to mLists, which clickDocumentFile passes to the attachment
        // screen.
        if(model.getFile()!=null)
            mLists.addAll(model.getFile());
        ApprovalDetailInfoModel model1 = new ApprovalDetailInfoModel();
        model1.setName("维修类型：");
        model1.setValue(model.getMaintaintype());
        models.add(model1);

        ApprovalDetailInfoModel model2 = new ApprovalDetailInfoModel();
        model2.setName("物品名称：");
        model2.setValue(model.getMaintainname());
        models.add(model2);

        ApprovalDetailInfoModel model3 = new ApprovalDetailInfoModel();
        model3.setName("联系电话：");
        model3.setValue(model.getTel());
        models.add(model3);

        ApprovalDetailInfoModel model4 = new ApprovalDetailInfoModel();
        model4.setName("所在地点：");
        model4.setValue(model.getAddress());
        models.add(model4);

        ApprovalDetailInfoModel model5 = new ApprovalDetailInfoModel();
        model5.setName("故障情况：");
        model5.setValue(model.getContent());
        models.add(model5);
        // The handler row appears only when the server names a handler, and its id becomes
        // approvalPersonId, which doPost sends as authUser.
        if(model.getApplyuserid()!=null){
            ApprovalDetailInfoModel model6 = new ApprovalDetailInfoModel();
            model6.setName("办理人：");
            approvalPersonId=model.getApplyuserid();
            model6.setValue(model.getApplyusername());
            models.add(model6);
        }
        return models;
    }
    @OnClick(R.id.rl_data_call_off_file)
    void clickDocumentFile(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_LIST",mLists);
        // Passes false here, where the request screen passes true.
        bundle.putSerializable("KEY_CAN_DELETE",false);
        bundle.putSerializable("KEY_TITLE","文件附件");
        toActivityForResultWithData(this,CODE_FILE,bundle,ApprovalDocumentFileActivity.class);
    }
    @Override
    protected void doPost(String isAgree) {
        showLoadingDialog();
        ApprovalAgreeModel m = new ApprovalAgreeModel();

        // The reason text is copied into all three comment fields of the request, and isAgree goes
        // to usertaskPass unchanged.
        m.setAuthUser(approvalPersonId);
        m.setBussnessId(model.getBussnessId());
        m.setComment_usertask(etReason.getText().toString());
        m.setTaskId(model.getTaskId());
        m.setMaintainer_comment(etReason.getText().toString());
        m.setApplyUser_comment(etReason.getText().toString());
        m.setUsertaskPass(isAgree);
        app.getRole().doAgreeApprovalCommon(m,getAgreePath());
    }

    @Override
    protected String getFlowUrl() {
        return "URL_MAINTAIN";
    }

    @Override
    protected String getAgreePath() {
        return "maintainchecksave.html";
    }
    @Override
    public String getTime(ApprovalMaintainDetailModel model) {
        return model.getDate();
    }

    @Override
    public String getName(ApprovalMaintainDetailModel model) {
        return model.getUserName();
    }
}
