/*
 * Shows the details of one supplies requisition and gives the base detail screen its request
 * paths, rows and header values. getServerData picks the endpoint and task id, getInfoList turns
 * the loaded model into labelled rows, and the remaining overrides return fixed paths or read
 * fields from the model.
 */
package com.obravik.xdet.activity;

import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalStuffDetailModel;

import java.util.ArrayList;

/**
 * 用品申领详情页面
 */
public class ApprovalStuffDetailActivity extends BaseApprovalDetailActivity<ApprovalStuffDetailModel> {
    @Override
    protected void getServerData() {
        String path, taskId;
        // When isMyApproval is true, the request goes to receivedetail.html with a null task id;
        // otherwise it goes to receivecheck.html with the task id taken from model.
        if (isMyApproval) {
            path = "receivedetail.html";
        } else {
            path = "receivecheck.html";
        }
        taskId = isMyApproval ? null : model.getTaskId();
        app.getRole().getApprovalDetailCommon(model.getBussnessId(), taskId, path, ApprovalStuffDetailModel.class);
    }

    @Override
    protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalStuffDetailModel m) {
        // Five rows in display order: item name, type, phone, count and description.
        ArrayList<ApprovalDetailInfoModel> list = new ArrayList<>();
        ApprovalDetailInfoModel infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("物品名称:");
        infoModel.setValue(m.getReceiveName());
        list.add(infoModel);
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("物品类型:");
        infoModel.setValue(m.getReceiveType());
        list.add(infoModel);
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("联系电话:");
        infoModel.setValue(m.getTel());
        list.add(infoModel);
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("物品数量:");
        infoModel.setValue(m.getCount());
        list.add(infoModel);
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("申领说明:");
        infoModel.setValue(m.getContent());
        list.add(infoModel);
        return list;
    }

    @Override
    protected String getFlowUrl() {
        return "URL_STUFF";
    }

    @Override
    protected String getAgreePath() {
        // Returned as the agree path; it differs from the receivecheck.html path used for loading.
        return "receivechecksave.html";
    }

    @Override
    public String getTime(ApprovalStuffDetailModel baseModel) {
        return baseModel.getDate();
    }

    @Override
    public String getName(ApprovalStuffDetailModel baseModel) {
        return baseModel.getName();
    }
}
