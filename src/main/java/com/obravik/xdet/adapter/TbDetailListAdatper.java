/*
 * Shows a list whose rows each pair an icon with a label, both read from that row's map. getView
 * inflates a fresh row on every call without reusing convertView, and for a Teacher role it hides
 * the first row.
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
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.Teacher;

import java.util.HashMap;
import java.util.List;

public class TbDetailListAdatper extends BaseAdapter {

	private XDApplication app;

	private Context context;

	private List<HashMap<String, Object>> hashMap;

	public TbDetailListAdatper(XDApplication app, Context cxt,
			List<HashMap<String, Object>> hashMap) {
		this.app = app;
		this.context = cxt;
		this.hashMap = hashMap;
	}

	@Override
	public int getCount() {
		return hashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return hashMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		
		View view = mInflater.inflate(R.layout.tb_detail_list_item, parent,
				false);

		// Position 0 is set to GONE only for a Teacher role. Since each row is inflated fresh, no
		// other row is left hidden.
		if (app.getRole() instanceof Teacher) {
			if (position == 0) {
				view.setVisibility(View.GONE);
			}
		}

		TextView itemText = (TextView) view.findViewById(R.id.itemText);

		ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);

		HashMap<String, Object> tempMap = hashMap.get(position);

		// Each map must hold an Integer drawable resource under "imager" and a String under
		// "content"; any other type makes the cast throw.
		iv_img.setImageResource((Integer) tempMap.get("imager"));

		itemText.setText((String) tempMap.get("content"));

		return view;
	}

}
