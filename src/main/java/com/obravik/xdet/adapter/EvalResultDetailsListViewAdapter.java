/*
 * Lists a student's evaluation results, one row per item, showing the option name and the selected
 * value. Each row also gets a colored marker that cycles through four backgrounds by row position.
 * Rows reuse their child views through a holder kept in the view's tag.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.StudentEvaluationResult;

import java.util.List;

public class EvalResultDetailsListViewAdapter extends BaseAdapter {
	public static final String TAG = "StuEvalPageListViewAdapter";
	
	private List<StudentEvaluationResult> data;
	private Context context;

	public EvalResultDetailsListViewAdapter(Context contex, List<StudentEvaluationResult> data) {
		this.context = contex;
		this.data = data;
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

		// Child views are looked up only when a row is first inflated; the holder is then kept in
		// the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eval_result_detail_list_item, parent, false);

			holder = new ViewHolder();
			holder.color_text = (TextView) convertView.findViewById(R.id.color_text);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			holder.score_text =  (TextView) convertView.findViewById(R.id.score_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StudentEvaluationResult	evalResult = data.get(position);
		// The marker color depends only on the row position, not on the result's content.
		holder.color_text.setBackgroundResource(backgroundResouser(position));
		holder.item_text.setText(evalResult.getOptionName());
		holder.score_text.setText(evalResult.getSelectOpt()) ;
		return convertView;
	}

	/**
	 * Cycles four drawables by position modulo 4: position 5 gives 5 % 4 = 1, light cyan; position
	 * 6 gives red. The default branch only applies for a negative pos, because Java's remainder
	 * keeps the dividend's sign.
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
	/**
	 * Holds the three views that each bind updates, so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView color_text;
		TextView item_text;
		TextView score_text;
	}

}
