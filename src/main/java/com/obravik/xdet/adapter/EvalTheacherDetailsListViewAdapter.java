/*
 * Renders each EvaluateResult as a row with its option name, a coloured dot picked from the row
 * position, and a stack of lines built at bind time, one per result item, showing the item name
 * and its rate as a percentage. getView clears and rebuilds those lines on each bind, and
 * addOptionTextView creates each line in code. Every result item is treated as an
 * ObjectiveResultItem.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.EvaluateResult;
import com.obravik.xdet.entity.EvaluateResultItem;
import com.obravik.xdet.entity.ObjectiveResultItem;

import java.util.List;

public class EvalTheacherDetailsListViewAdapter extends BaseAdapter {
	public static final String TAG = "StuEvalPageListViewAdapter";
	private Context context;
	private List<EvaluateResult> itemData;

	public EvalTheacherDetailsListViewAdapter(Context contex, List<EvaluateResult> itemData) {
		context = contex;
		this.itemData = itemData;
	}

	@Override
	public int getCount() {
		return itemData.size();
	}

	@Override
	public Object getItem(int i) {
		return itemData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		EvaluateResult item = itemData.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.eval_teach_detalis_list_item, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.option_name = (TextView) view.findViewById(R.id.option_name);
			viewHolder.optionLayout = (LinearLayout) view.findViewById(R.id.optionLayout);
			viewHolder.colorFlagImage = (ImageView) view.findViewById(R.id.colorFlagImage);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Result item lines are rebuilt on every bind, so a recycled row shows the lines of the
		// option at its current position.
		viewHolder.optionLayout.removeAllViews();
		List<EvaluateResultItem> resultItem = item.getResultItems();
		// Precondition: every entry in the result list must be an ObjectiveResultItem, or the cast
		// throws ClassCastException. An empty list leaves optionLayout with no lines.
		for (EvaluateResultItem ritem : resultItem) {
			ObjectiveResultItem oItem = (ObjectiveResultItem) ritem;
			addOptionTextView(viewHolder.optionLayout, oItem.getItemName(), oItem.getRate());
		}
		// The dot colour depends only on position, so colours repeat every four rows whatever the
		// data.
		viewHolder.colorFlagImage.setImageResource(colorFlagImage(position));
		viewHolder.option_name.setText(item.getOptionName());
		return view;
	}

	/**
	 * 添加textView
	 * 
	 * @param linearLayout
	 * @param itemName
	 * @param rate
	 */
	private void addOptionTextView(LinearLayout linearLayout, String itemName, String rate) {

		// Builds one horizontal line (name on the left, percentage filling the rest) and appends
		// it to the given layout.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView text = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Layout margins are in pixels, so this indent does not scale with screen density.
		layoutParams.leftMargin = 20;
		layoutParams.gravity = Gravity.LEFT;
		text.setTextColor(context.getResources().getColor(R.color.light_dark_text_color));
		ll.addView(text, layoutParams);
		text.setText(itemName);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		TextView text2 = new TextView(context);
		// Width 0 with weight 1 gives the rate text all width left after the name; with right
		// gravity the percentage sits at the line's right edge.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.weight = 1;
		layoutParams2.gravity = Gravity.CENTER;
		text2.setTextColor(context.getResources().getColor(R.color.light_dark_text_color));
		ll.addView(text2, layoutParams2);
		// The rate is shown as given with a percent sign appended, so "85" becomes "85%" and a
		// null rate shows as "null%".
		text2.setText(rate + "%");
		text2.setGravity(Gravity.RIGHT | Gravity.CENTER);
		text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		// The line's size along optionLayout's axis comes from its weight of 1, not its content,
		// so lines share the space equally; bottomMargin is 10 pixels.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		llParams.weight = 1;
		llParams.bottomMargin=10;
		linearLayout.addView(ll, llParams);
	}

	/**
	 * pos % 4 picks the dot: 0 green, 1 light blue, 2 light red, 3 light cyan; position 6 gives 6
	 * % 4 = 2, a red dot. The orange default is reached only for a negative position, since Java's
	 * % keeps the sign (-1 % 4 = -1).
	 */
	private int colorFlagImage(int pos) {
		int id = R.drawable.light_orange_dot;
		switch (pos % 4) {
		case 0:
			id = R.drawable.green_dot_flag;
			break;
		case 1:
			id = R.drawable.light_blue_dot;
			break;
		case 2:
			id = R.drawable.ligth_red_dot;
			break;
		case 3:
			id = R.drawable.light_cyan_dot;
			break;
		}
		return id;
	}

	/**
	 * Here we use the static classes to provide the access the "Views in each
	 * list item," we need to keep references to them such as the icon and text
	 * fields.
	 */
	static class ViewHolder {
		TextView option_name;
		LinearLayout optionLayout;
		ImageView colorFlagImage;
	}

}
