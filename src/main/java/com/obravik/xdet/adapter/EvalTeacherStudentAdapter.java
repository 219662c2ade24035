/*
 * Lists evaluations, each row showing the name, the end date, a status label and a status-colored
 * badge. Status 0 is shown as in progress, and every other value is shown as ended. Rows reuse
 * their child views through a holder kept in the view's tag.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.Evaluation;

import java.util.List;

public class EvalTeacherStudentAdapter extends BaseAdapter {
	public static final String TAG = "MoreListViewAdapter";
	
	private List<Evaluation> data;
	private Context context;

	public EvalTeacherStudentAdapter(Context contex, List<Evaluation> data) {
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

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eval_teach_list_item, parent, false);

			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.eval_teach_title);
			holder.end_timeText =  (TextView) convertView.findViewById(R.id.end_time);
			holder.see_resultText = (TextView) convertView.findViewById(R.id.see_result);
			holder.colorFlayLayout = (RelativeLayout) convertView.findViewById(R.id.colorFlagLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Evaluation eva = data.get(position);
		holder.titleText.setText(eva.getEvaName());
		// The end date is shown as returned, after a fixed label prefix.
		holder.end_timeText.setText("结束时间:"+eva.getEndDate()) ;
		int status = eva.getStatus();
		// Only 0 counts as ongoing; any other code, including an unexpected one, shows the ended
		// text and badge. Both branches set the text and the background, so a recycled row never
		// keeps the previous row's state.
		if(status == 0){
			holder.see_resultText.setText("进行中");
			holder.colorFlayLayout.setBackgroundResource(R.drawable.circle_doing_status_normal);
		}else{
			holder.see_resultText.setText("已结束");
			holder.colorFlayLayout.setBackgroundResource(R.drawable.circle_end_status_normal);
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView titleText;
		TextView end_timeText;
		TextView see_resultText;
		RelativeLayout colorFlayLayout;
	}

}
