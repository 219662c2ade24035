/*
 * Binds Study items to rows on the Study tab, each with an icon from getDrawableRes and a title.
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
import com.obravik.xdet.entity.Study;
import java.util.List;

/**
 * The Study tab rows: icon and title.
 */
public class StudyListViewAdapter extends BaseAdapter {

	private Context context;
	private List<Study> data;

	public StudyListViewAdapter(Context context, List<Study> data) {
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
			// Reuses the icon-and-title row layout that the class management list also uses.
			convertView = LayoutInflater.from(context).inflate(R.layout.icon_title_list_item, parent, false);
		}
		Study item = data.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.getDrawableRes());
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
		// Both the icon and the title are set on every call, so a recycled row shows the current
		// item.
		return convertView;
	}
}
