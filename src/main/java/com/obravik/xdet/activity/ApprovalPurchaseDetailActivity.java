/*
 * Purchase-specific detail screen that plugs into the generic approval-detail base class. It
 * chooses which server page to load, turns the fetched model into labelled rows, and supplies the
 * flow URL key, the approval submit page, and the applicant's time and name.
 */
package com.obravik.xdet.activity;

import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalPurchaseDetailModel;

import java.util.ArrayList;

public class ApprovalPurchaseDetailActivity extends BaseApprovalDetailActivity<ApprovalPurchaseDetailModel>

{

	@Override protected void getServerData()
	{
		String str = null;
		// Viewing one's own request loads the look page with no task id; reviewing someone else's
		// loads the check page and passes the task id.
		if (isMyApproval)
		{
			str = "purchaselook.html";
		}
		else
		{
			str = "purchasecheck.html";
		}
		app.getRole().getApprovalDetailCommon(model.getBussnessId(), isMyApproval ? null : model.getTaskId(), str, ApprovalPurchaseDetailModel.class);
	}

	@Override protected ArrayList<ApprovalDetailInfoModel> getInfoList(ApprovalPurchaseDetailModel model)
	{
		// Rows appear in this fixed order: type, item name, unit price, quantity, description.
		ArrayList<ApprovalDetailInfoModel> list = new ArrayList<>();
		ApprovalDetailInfoModel m1 = new ApprovalDetailInfoModel();
		m1.setName("物品类型：");
		m1.setValue(model.getPurchasetype());
		list.add(m1);

		ApprovalDetailInfoModel m2 = new ApprovalDetailInfoModel();
		m2.setName("物品名称：");
		m2.setValue(model.getPurchasename());
		list.add(m2);

		ApprovalDetailInfoModel m3 = new ApprovalDetailInfoModel();
		m3.setName("物品单价：");
		m3.setValue(model.getPrice());
		list.add(m3);

		ApprovalDetailInfoModel m4 = new ApprovalDetailInfoModel();
		m4.setName("物品数量：");
		m4.setValue(model.getCount());
		list.add(m4);

		ApprovalDetailInfoModel m5 = new ApprovalDetailInfoModel();
		m5.setName("采购说明：");
		m5.setValue(model.getContent());
		list.add(m5);
		return list;
	}

	@Override protected String getFlowUrl()
	{
		return "URL_PURCHASE";
	}

	@Override protected String getAgreePath()
	{
		return "purchasechecksave.html";
	}

	@Override public String getTime(ApprovalPurchaseDetailModel model)
	{
		return model.getDate();
	}

	@Override public String getName(ApprovalPurchaseDetailModel model)
	{
		return model.getUserName();
	}
}
