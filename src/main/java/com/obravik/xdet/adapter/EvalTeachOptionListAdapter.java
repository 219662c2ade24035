/*
 * Lists options for a teacher's evaluation, showing each option's name, a color marker cycled by
 * position, and a check mark driven by the item's own status. The list is typed as
 * EvaluationOptionsItem, but each element is cast to TEvaluationOptionsItem when bound, so every
 * element must be that subtype.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.TEvaluationOptionsItem;

import java.util.List;

public class EvalTeachOptionListAdapter extends BaseAdapter {
	public static final String TAG = "EvalTeachOptionListAdapter";
	
	/**
	 * Elements must be TEvaluationOptionsItem instances, or the cast in getView throws a
	 * ClassCastException.
	 */
	private List<EvaluationOptionsItem> data;
	private Context context;
	private String checkItemId;

	public EvalTeachOptionListAdapter(Context context, List<EvaluationOptionsItem> data) {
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
			holder.selectHook = (ImageView) convertView.findViewById(R.id.selectFlag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast follows the rule on the data field.
		TEvaluationOptionsItem optionsItem = (TEvaluationOptionsItem)data.get(position);
        int status = optionsItem.getStatus();
        // Only status 1 shows the mark; any other value hides it, which also clears a mark left on
        // a recycled row.
        if (status == 1){
            holder.selectHook.setVisibility(View.VISIBLE);
        } else {
            holder.selectHook.setVisibility(View.GONE);
        }
		holder.name.setText(optionsItem.getItemName());
		holder.colorFlagText.setBackgroundResource(backgroundResouser(position));
		return convertView;
	}

	/**
	 * Same four-color cycle by position; the default branch is reached only for a negative
	 * position.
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
        ImageView selectHook;
	}
}
