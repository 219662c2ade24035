/*
 * Supplies the car-use specifics to the shared approval detail screen: the server page to load the
 * record from, how to turn the loaded record into labelled rows, and which flow key and approve
 * path to use. When isMyApproval is set, the record is fetched from the look page with no task id;
 * otherwise the check page is used with the record's task id.
 */
package com.obravik.xdet.activity;

import com.obravik.xdet.entity.ApprovalCarDetailModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;

import java.util.ArrayList;

public class ApprovalCarDetailActivity extends BaseApprovalDetailActivity<ApprovalCarDetailModel>{

	@Override
	protected void getServerData() {
		String resultUrl = isMyApproval?"vehiclelook.html":"vehiclecheck.html";
		String taskid = isMyApproval? null: model.getTaskId();
		app.getRole().getApprovalDetailCommon(model.getBussnessId(), taskid, resultUrl,ApprovalCarDetailModel.class);
	}

	@Override
	protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalCarDetailModel m) {
		// Rows come out in a fixed order: type, start time, return time, destination, head count
		// and reason, each holding the record's field value unchanged.
		ArrayList<ApprovalDetailInfoModel> listInfo = new ArrayList<>();
		ApprovalDetailInfoModel infoModel = new ApprovalDetailInfoModel();
		infoModel.setName("用车类型：");
		infoModel.setValue(m.getVehicletype());
		listInfo.add(infoModel);
		
		infoModel = new ApprovalDetailInfoModel();
		infoModel.setName("出发时间：");
		infoModel.setValue(m.getStarttime());
		listInfo.add(infoModel);
		
		infoModel = new ApprovalDetailInfoModel();
		infoModel.setName("返回时间：");
		infoModel.setValue(m.getEndtime());
		listInfo.add(infoModel);
		
		infoModel = new ApprovalDetailInfoModel();
		infoModel.setName("前往地点：");
		infoModel.setValue(m.getDestination());
		listInfo.add(infoModel);
		
		infoModel = new ApprovalDetailInfoModel();
		infoModel.setName("乘车人数：");
		infoModel.setValue(m.getCount());
		listInfo.add(infoModel);
		
		infoModel = new ApprovalDetailInfoModel();
		infoModel.setName("申请事由：");
		infoModel.setValue(m.getContent());
		listInfo.add(infoModel);
		
		return listInfo;
	}

	@Override
	protected String getFlowUrl() {
		// Same flow key that the application form passes when it shows the process.
		return "URL_CAR";
	}
	
	@Override
	protected String getAgreePath() {
		return "vehiclechecksave.html";
	}

	@Override
	public String getTime(ApprovalCarDetailModel model) {
		return model.getDate();
	}
	@Override
	public String getName(ApprovalCarDetailModel model) {
		return model.getUserName();
	}
}
