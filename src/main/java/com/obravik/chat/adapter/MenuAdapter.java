/*
 * Supplies the three entries of the chat window's plus menu. Each row is an icon and a label taken
 * from two arrays at the same position.
 */
package com.obravik.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;

/**
 * 聊天窗口"+"菜单：0 拍照，1 图片，2 文件
 */
public class MenuAdapter extends BaseAdapter {
	/**
	 * Must stay index-aligned with NAMES: position 0 is the camera, 1 is images, 2 is files.
	 * getCount uses only the length of NAMES.
	 */
	private static final int[] ICONS = { R.drawable.chat_menu_camera, R.drawable.chat_menu_image,
			R.drawable.chat_menu_file };
	private static final String[] NAMES = { "拍照", "图片", "文件" };
	private Context context;

	public MenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are refilled rather than inflated again.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.chat_menu_item, parent, false);
		}
		((ImageView) view.findViewById(R.id.menuIcon)).setImageResource(ICONS[position]);
		((TextView) view.findViewById(R.id.menuName)).setText(NAMES[position]);
		return view;
	}
}
