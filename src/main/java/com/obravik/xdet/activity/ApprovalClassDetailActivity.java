/*
 * Shows the details of one class-change request by filling in the hooks of
 * BaseApprovalDetailActivity. getServerData asks for the detail, choosing the endpoint by whether
 * the request is the user's own. getInfoList turns the returned detail into five label and value
 * rows. The rest of the overrides supply the flow key, the save path for an approval, and the time
 * and name shown.
 */
package com.obravik.xdet.activity;

import com.obravik.xdet.entity.ApprovalClassDetailModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;

import java.util.ArrayList;

public class ApprovalClassDetailActivity extends BaseApprovalDetailActivity<ApprovalClassDetailModel> {
    /**
     * The user's own request is fetched from the look path with no task id; anyone else's is
     * fetched from the check path with the model's task id.
     */
    @Override
    protected void getServerData() {
        String path = "revisionlook.html";
        if (!isMyApproval) {
            path = "revisioncheck.html";
        }
        String taskId = isMyApproval ? null : model.getTaskId();
        app.getRole().getApprovalDetailCommon(model.getBussnessId(), taskId, path, ApprovalClassDetailModel.class);

    }

    /**
     * Rows are added in a fixed order. The slot rows wrap the week in "第…周", so week "5", dayweek
     * "星期三" and sessions "第二节" show as "第5周 星期三 第二节", and string concatenation prints a null value
     * as "null".
     */
    @Override
    protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalClassDetailModel detail) {
        ArrayList<ApprovalDetailInfoModel> mDatas = new ArrayList();
        ApprovalDetailInfoModel model1 = new ApprovalDetailInfoModel();
        model1.setName("课程名称：");
        model1.setValue(detail.getCoures());
        mDatas.add(model1);

        ApprovalDetailInfoModel model2 = new ApprovalDetailInfoModel();
        model2.setName("课程信息：");
        model2.setValue("第" + detail.getWeek() + "周 " + detail.getDayweek() + " " + detail.getSessions());
        mDatas.add(model2);

        ApprovalDetailInfoModel model3 = new ApprovalDetailInfoModel();
        model3.setName("调课名称：");
        model3.setValue(detail.getCouress());
        mDatas.add(model3);

        ApprovalDetailInfoModel model4 = new ApprovalDetailInfoModel();
        model4.setName("调课信息：");
        model4.setValue("第" + detail.getWeeks() + "周 " + detail.getDayweeks() + " " + detail.getSessionss());
        mDatas.add(model4);

        ApprovalDetailInfoModel model5 = new ApprovalDetailInfoModel();
        model5.setName("调课事由：");
        model5.setValue(detail.getReason());
        mDatas.add(model5);

        return mDatas;
    }

    /**
     * This matches the key ApprovalClassActivity uses for its flow viewer.
     */
    @Override
    protected String getFlowUrl() {
        return "URL_CLASS";
    }

    @Override
    protected String getAgreePath() {
        return "revisionchecksave.html";
    }

    @Override
    public String getTime(ApprovalClassDetailModel detail) {
        return detail.getDate();
    }

    @Override
    public String getName(ApprovalClassDetailModel detail) {
        return detail.getUserName();
    }
}
