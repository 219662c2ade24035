/*
 * Binds a list of Memo items to one-line rows that show only each memo's content.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.Memo;

import java.util.List;

/**
 * 某一节课已有的备忘，一行一条内容。
 */
public class AddMemoListAdapter extends BaseAdapter {
	private Context context;
	private List<Memo> memos;

	public AddMemoListAdapter(Context context, List<Memo> memos) {
		this.context = context;
		this.memos = memos;
	}

	@Override
	public int getCount() {
		return memos.size();
	}

	@Override
	public Object getItem(int position) {
		return memos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused; only new rows are inflated.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.add_memo_list_item, parent, false);
		}
		((TextView) view.findViewById(R.id.memo_item_content)).setText(memos.get(position).getContent());
		return view;
	}
}
