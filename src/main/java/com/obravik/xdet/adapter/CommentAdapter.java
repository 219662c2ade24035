/*
 * Binds StudentComment items to three-text rows: term and teacher in the title, the date in the
 * info line, and the comment text below.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.StudentComment;

import java.util.List;

/**
 * A student's term comments: term and teacher, date, and the start of the text.
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<StudentComment> data;

	public CommentAdapter(Context context, List<StudentComment> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list, which must not be null.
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
		if (convertView == null) {
			// Only new rows are inflated; recycled rows are rebound.
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
		}
		// The term year and the teacher are joined with two spaces into one title line.
		StudentComment comment = data.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(comment.getTermYear() + "  " + comment.getTeacher());
		((TextView) convertView.findViewById(R.id.item_info)).setText(comment.getDate());
		((TextView) convertView.findViewById(R.id.item_content)).setText(comment.getContent());
		return convertView;
	}
}
