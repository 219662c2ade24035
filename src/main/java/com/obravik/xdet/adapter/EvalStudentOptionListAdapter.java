/*
 * Lists evaluation options and shows a check mark on the row whose option ID equals checkItemId.
 * Each row also gets a color marker that cycles through four backgrounds by position. The setter
 * changes the selected ID, and rows only show the new mark once they are bound again, for example
 * after notifyDataSetChanged.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.EvaluationOptionsItem;

import java.util.List;

public class EvalStudentOptionListAdapter extends BaseAdapter {
	public static final String TAG = "EvalStudentOptionListAdapter";
	
	private List<EvaluationOptionsItem> data;
	private Context context;
	/**
	 * ID of the option to mark; a null value leaves every row unmarked, since equals(null) is
	 * false.
	 */
	private String checkItemId;
	
	public EvalStudentOptionListAdapter(Context context, List<EvaluationOptionsItem> data,String checkItemId) {
		this.context = context;
		this.data = data;
		this.checkItemId = checkItemId;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eval_option_item, parent, false);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.option_text);
			holder.colorFlagText = (TextView) convertView.findViewById(R.id.colorFlagText);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.selectFlag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		EvaluationOptionsItem optionsItem = data.get(position);
		// Both IDs are logged on every bind, so scrolling produces two log lines per row.
		LogUtils.e(TAG, "optionsItemId = "+optionsItem.getItemID());
		LogUtils.e(TAG, "checkItemId = "+this.checkItemId);
		// Matching uses equals on the ID, so every option sharing the checked ID is marked.
		if(optionsItem.getItemID().equals(this.checkItemId)){
			holder.selectImage.setVisibility(View.VISIBLE);
		}else{
			// Both branches set visibility, so a mark left on a recycled row is cleared; GONE also
			// frees its space.
			holder.selectImage.setVisibility(View.GONE);
		}
		holder.colorFlagText.setBackgroundResource(backgroundResouser(position));
		holder.name.setText(optionsItem.getItemName());
		return convertView;
	}

	/**
	 * Same four-color cycle by position: 0 blue, 1 cyan, 2 red, 3 orange, then 4 blue again.
	 */
	private int backgroundResouser(int pos){
		int res;
		switch(pos%4){
			case 0: res = R.drawable.student_eva_result_light_blue;break;
			case 1: res = R.drawable.student_eva_result_light_cyan;break;
			case 2: res = R.drawable.student_eva_result_light_red;break;
			case 3: res = R.drawable.student_eva_result_option_orange;break;
			default: res = R.drawable.student_eva_result_light_cyan;break;
		}
		return res;
	}
	
	static class ViewHolder {
		TextView name;
		TextView colorFlagText;
		ImageView selectImage;
	}

	public String getCheckItemId() {
		return checkItemId;
	}

	/**
	 * Only stores the ID; rows already on screen keep their old mark until they are bound again.
	 */
	public void setCheckItemId(String checkItemId) {
		this.checkItemId = checkItemId;
	}

}
