/*
 * Shows one submitted meeting request by filling in the hooks of BaseApprovalDetailActivity: which
 * server path to load from, which label and value rows to list, and the flow key, approval save
 * path, time and name to show. getServerData chooses between the applicant's view and the
 * approver's view using isMyApproval, and getInfoList turns the loaded ApprovalMeetingDetailModel
 * into rows.
 */
package com.obravik.xdet.activity;

import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalMeetingDetailModel;

import java.util.ArrayList;

public class ApprovalMeetingDetailActivity extends BaseApprovalDetailActivity<ApprovalMeetingDetailModel> {
    @Override
    protected void getServerData() {
        String path;
        // In the applicant's own view the request is loaded from meetingdetail.html with a null
        // task id; in the approver's view meetingcheck.html is used with the task id taken from
        // model.
        path = isMyApproval? "meetingdetail.html" : "meetingcheck.html";
        String taskId = isMyApproval? null : model.getTaskId();
        app.getRole().getApprovalDetailCommon(model.getBussnessId(), taskId, path, ApprovalMeetingDetailModel.class);
    }

    @Override
    protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalMeetingDetailModel approvalMeetingDetailModel) {
        // Builds six rows in display order: subject, type, time, place, attendee count and reason.
        // Each value is copied straight from the model's getter, so a null from a getter gives a
        // row with a null value.
        ArrayList<ApprovalDetailInfoModel> infoList = new ArrayList<>();
        ApprovalDetailInfoModel updateInfo1 = new ApprovalDetailInfoModel();
        updateInfo1.setName("会议主题:");
        updateInfo1.setValue(approvalMeetingDetailModel.getTitle());
        infoList.add(updateInfo1);

        ApprovalDetailInfoModel updateInfo2 = new ApprovalDetailInfoModel();
        updateInfo2.setName("会议类型:");
        updateInfo2.setValue(approvalMeetingDetailModel.getMeetingType());
        infoList.add(updateInfo2);

        ApprovalDetailInfoModel updateInfo3 = new ApprovalDetailInfoModel();
        updateInfo3.setName("会议时间:");
        updateInfo3.setValue(approvalMeetingDetailModel.getMeetingTime());
        infoList.add(updateInfo3);

        ApprovalDetailInfoModel updateInfo4 = new ApprovalDetailInfoModel();
        updateInfo4.setName("会议地点:");
        updateInfo4.setValue(approvalMeetingDetailModel.getAddress());
        infoList.add(updateInfo4);

        ApprovalDetailInfoModel updateInfo5 = new ApprovalDetailInfoModel();
        updateInfo5.setName("参会人数:");
        updateInfo5.setValue(approvalMeetingDetailModel.getCount());
        infoList.add(updateInfo5);

        ApprovalDetailInfoModel updateInfo6 = new ApprovalDetailInfoModel();
        updateInfo6.setName("申请事由:");
        updateInfo6.setValue(approvalMeetingDetailModel.getContent());
        infoList.add(updateInfo6);

        return infoList;
    }

    @Override
    void onDetailBack(ApprovalMeetingDetailModel approvalMeetingDetailModel) {
        // Adds nothing of its own; the base class handles the loaded detail.
        super.onDetailBack(approvalMeetingDetailModel);
    }

    @Override
    protected String getFlowUrl() {
        return "URL_MEETING";
    }

    @Override
    protected String getAgreePath() {
        return "meetingchecksave.html";
    }

    @Override
    public String getTime(ApprovalMeetingDetailModel approvalMeetingDetailModel) {
        // The shown time is the model's date field, not the meeting time, which appears among the
        // rows instead.
        return approvalMeetingDetailModel.getDate();
    }

    @Override
    public String getName(ApprovalMeetingDetailModel approvalMeetingDetailModel) {
        return approvalMeetingDetailModel.getName();
    }
}
