/*
 * Binds a list of Memo entries to rows showing a month-and-day date, the pname and subject on one
 * line, the memo content, and a date background chosen by memo type. Row views are cached in a
 * ViewHolder kept as the view's tag, and every field is set on each bind.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.Memo;

import java.util.List;

public class MemoListViewAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private List<Memo> data;

	public MemoListViewAdapter(Context contex, List<Memo> data) {
		context = contex;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// Child lookups happen only for a freshly inflated row; recycled rows get their holder
		// back from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.memo_list_item, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.datecontainer = (LinearLayout) view.findViewById(R.id.memo_datecontainer_ll);
			viewHolder.date_textview = (TextView) view.findViewById(R.id.memo_date);
			viewHolder.subject_textview = (TextView) view.findViewById(R.id.memo_subject);
			viewHolder.content_textview = (TextView) view.findViewById(R.id.memo_content);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Memo memo = data.get(position);
		// The memo date is formatted by XDDateUtils.monthAndDay, so its display format is set
		// there.
		viewHolder.date_textview.setText(XDDateUtils.monthAndDay(memo.getDate()));
		// pname and subject are joined with four spaces, not a separate view.
		viewHolder.subject_textview.setText(memo.getPname() + "    " + memo.getSubject());
		viewHolder.content_textview.setText(memo.getContent());
		// Type 0 gets user_memo_date_bg and any other type gets app_button_pressed. Both branches
		// set a background, so a recycled row never keeps the previous memo's colour.
		if (memo.getType() == 0) {
			viewHolder.datecontainer.setBackgroundResource(R.drawable.user_memo_date_bg);
		} else {
			viewHolder.datecontainer.setBackgroundResource(R.drawable.app_button_pressed);
		}

		return view;
	}

	/**
	 * Here we use the static classes to provide the access the "Views in each
	 * list item," we need to keep references to them such as the icon and text
	 * fields.
	 */
	static class ViewHolder {
		TextView date_textview;
		TextView subject_textview;
		TextView content_textview;
		LinearLayout datecontainer;
	}

}
