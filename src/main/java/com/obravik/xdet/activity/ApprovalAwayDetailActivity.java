/*
 * Supplies the shared approval-detail screen with what is specific to a trip request: the server
 * path and task id to load it with, the labelled rows built from the loaded model, the flow key,
 * the path for saving a decision, and the time and name values.
 */
package com.obravik.xdet.activity;

import com.obravik.xdet.entity.ApprovalAwayDetailModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;

import java.util.ArrayList;

public class ApprovalAwayDetailActivity extends BaseApprovalDetailActivity<ApprovalAwayDetailModel> {

    @Override
    protected void getServerData() {
        // A request of the user's own loads from the detail path with no task id; one awaiting the
        // user's decision loads from the check path with the model's task id.
        String path = isMyApproval?"workdetail.html":"workcheck.html";
        String taskId = isMyApproval?null:model.getTaskId();
        app.getRole().getApprovalDetailCommon(model.getBussnessId(), taskId, path, ApprovalAwayDetailModel.class);
    }

    @Override
    protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalAwayDetailModel m) {
        // Rows appear in a fixed order: type, start, end, days, then reason.
        ArrayList<ApprovalDetailInfoModel> models = new ArrayList<>();
        //出差类型
        ApprovalDetailInfoModel infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("出差类型:");
        infoModel.setValue(m.getWorkType());
        models.add(infoModel);
        //开始时间
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("开始时间:");
        infoModel.setValue(m.getStartTime());
        models.add(infoModel);
        //结束时间
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("结束时间:");
        infoModel.setValue(m.getEndTime());
        models.add(infoModel);
        //出差天数
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("出差天数:");
        // The day count is wrapped in a prefix and a suffix, so a day value of "3" shows as "共3天".
        infoModel.setValue("共"+m.getDay()+"天");
        models.add(infoModel);
        //出差事由
        infoModel = new ApprovalDetailInfoModel();
        infoModel.setName("出差事由:");
        infoModel.setValue(m.getContent());
        models.add(infoModel);
        return models;
    }

    @Override
    protected String getFlowUrl() {
        // Must match the key the trip request form sends when it opens the flow view.
        return "URL_AWAY";
    }

    @Override
    protected String getAgreePath() {
        return "workchecksave.html";
    }


    /**
     * The time value is taken from the model's date field.
     */
    @Override
    public String getTime(ApprovalAwayDetailModel m) {
        return m.getDate();
    }

    @Override
    public String getName(ApprovalAwayDetailModel m) {
        return m.getName();
    }
}
