/*
 * Adapts a fixed array of strings to a list for dialog choices, one text row per entry.
 */
package com.obravik.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;

/**
 * 聊天列表对话框的选项，每行一个文字
 */
public class DialogListAdapter extends BaseAdapter {
	private String[] items;
	private Activity context;

	public DialogListAdapter(String[] items, Activity context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, since the array never changes after construction.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled row and inflates a new one only when the list offers none.
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.item_dialog_list_item, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_dialog_list_item_name)).setText(items[position]);
		return view;
	}
}
