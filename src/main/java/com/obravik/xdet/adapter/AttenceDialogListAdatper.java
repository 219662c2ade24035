/*
 * Lists attendance options and shows a check mark on the one at selectOption. setSelectOption
 * moves the mark and redraws the list.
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
import com.obravik.xdet.entity.AttenceOption;

import java.util.ArrayList;

/**
 * 考勤选项列表，选中的一项显示勾选标记
 */
public class AttenceDialogListAdatper extends BaseAdapter {

	private Context context;
	private ArrayList<AttenceOption> options;
	/** 选中项的位置，-1 表示没有 */
	private int selectOption = -1;

	public AttenceDialogListAdatper(Context context, ArrayList<AttenceOption> options) {
		this.context = context;
		this.options = options;
	}

	public void setSelectOption(int selectOption) {
		this.selectOption = selectOption;
		// Redraws the visible rows so the mark moves to the new position right away.
		notifyDataSetChanged();
	}

	public int getSelectOption() {
		// Returns -1 until an option has been chosen.
		return selectOption;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attence_dialog_list_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.attence_option_name);
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.attence_option_check);
		nameText.setText(options.get(position).getOptionName());
		// INVISIBLE keeps the mark's space, so every row lines up. With -1 no position matches and
		// no row is marked.
		checkImage.setVisibility(position == selectOption ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
