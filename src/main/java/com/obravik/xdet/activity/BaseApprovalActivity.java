/*
 * Loading activity base for approval screens that shows each approval type's label, colour and
 * icon in a given text view and image view.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.ApprovalModel;

public class BaseApprovalActivity extends BaseLoadingActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Both views must be non-null, or nothing changes; the code picks label text, colour resource
	 * and icon resource together.
	 */
	protected void setColorTextImage(int operationType, TextView operationTv, ImageView operationIv)
	{
		if (operationTv != null && operationIv != null)
		{
			String operation = "请假";
			// 颜色
			int color = R.color.blue_green_call_off;
			// ImageView资源文件
			int iconId = R.drawable.icon_approval_call_off_state;
			// An unknown type falls through to default and keeps the leave label, colour and icon
			// set above, so the views are always filled.
			switch (operationType)
			{
				case ApprovalModel.TYPE_CALL_OFF:
					operation = "请假";
					color = R.color.blue_green_call_off;
					iconId = R.drawable.icon_approval_call_off_state;
					break;
				case ApprovalModel.TYPE_AWAY:
					operation = "出差";
					color = R.color.pink_away;
					iconId = R.drawable.icon_approval_away_state;
					break;
				case ApprovalModel.TYPE_CLASS:
					operation = "调课";
					color = R.color.blue_class;
					iconId = R.drawable.icon_approval_class_state;
					break;
				case ApprovalModel.TYPE_MEETING:
					operation = "会议";
					color = R.color.blue_meeting;
					iconId = R.drawable.icon_approval_meeting_state;
					break;
				case ApprovalModel.TYPE_MAINTAIN:
					operation = "维修";
					color = R.color.blue_green_maintain;
					iconId = R.drawable.icon_approval_maintain_state;
					break;
				case ApprovalModel.TYPE_CAR:
					operation = "用车";
					color = R.color.green_car;
					iconId = R.drawable.icon_approval_car_state;
					break;
				case ApprovalModel.TYPE_PURCHASE:
					operation = "采购申请";
					color = R.color.yellow_purchase;
					iconId = R.drawable.icon_approval_purchase_state;
					break;
				case ApprovalModel.TYPE_STUFF:
					operation = "用品申领";
					color = R.color.red_stuff;
					iconId = R.drawable.icon_approval_stuff_state;
					break;
				case ApprovalModel.TYPE_DOCUMENT:
					operation = "公文传阅";
					color = R.color.purple_document;
					iconId = R.drawable.icon_approval_document_state;
					break;
				default:
					break;
			}
			// The label is wrapped in parentheses, e.g. TYPE_CAR gives its label inside "(" and
			// ")".
			operationTv.setText("(" + operation + ")");
			// color holds a resource id, so it is resolved to a colour value before use.
			operationTv.setTextColor(getResources().getColor(color));
			operationIv.setImageResource(iconId);
		}
	}
	
	
}
