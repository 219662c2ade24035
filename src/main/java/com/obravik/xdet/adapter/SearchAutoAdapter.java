/*
 * Shows school names for an autocomplete list. Until the first performFiltering call every school
 * is listed, and after it only the filtered copy is listed.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.entity.Schools;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校名称联想列表：performFiltering 之后只显示名称含输入文字的学校，maxMatch 为 -1 时不限条数
 */
public class SearchAutoAdapter extends BaseAdapter {
	private Context context;
	private int maxMatch;
	private List<Schools> allSchools;
	private List<Schools> shown;

	public SearchAutoAdapter(Context context, int maxMatch, List<Schools> schools) {
		this.context = context;
		this.maxMatch = maxMatch;
		this.allSchools = schools;
	}

	/**
	 * Keeps schools whose names contain the text anywhere, in list order. With maxMatch 3 the loop
	 * stops after the third match.
	 */
	public void performFiltering(CharSequence prefix) {
		shown = new ArrayList<Schools>();
		for (Schools school : allSchools) {
			if (maxMatch != -1 && shown.size() >= maxMatch)
				break;
			if (school.getName().contains(prefix))
				shown.add(school);
		}
		// Redraws the list so it shows the filtered rows.
		notifyDataSetChanged();
	}

	private List<Schools> rows() {
		// Before any filtering, shown is null and the full list is used.
		return shown == null ? allSchools : shown;
	}

	@Override
	public int getCount() {
		return rows().size();
	}

	@Override
	public Object getItem(int position) {
		return rows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView).setText(rows().get(position).getName());
		return convertView;
	}
}
