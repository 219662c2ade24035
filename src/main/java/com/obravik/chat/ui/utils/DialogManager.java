/*
 * Builds and shows a titled list dialog. showDialog wraps the string items in a DialogListAdapter
 * and hands it to creadBasicDialog, which inflates the custom layout into a styled Dialog. A click
 * on any row reports its position through DialogItemOnClicked and then dismisses the dialog.
 */
package com.obravik.chat.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.chat.adapter.DialogListAdapter;
import com.obravik.xdet.R;

public class DialogManager {

	public static void showDialog(final Activity context, final String title, final String[] items, final DialogItemOnClicked itemOnClicked) {

		DialogListAdapter adapter = new DialogListAdapter(items, context);

		Dialog dialog = creadBasicDialog(context, title, adapter, false, itemOnClicked);

		dialog.show();
	}

	public static Dialog creadBasicDialog (final Activity act, final String title, final DialogListAdapter adapter, boolean tpyp, final DialogItemOnClicked itemOnClicked) {
		// Content width is five sixths of the screen width in pixels with integer division, so a
		// 1080px screen gives 1080 - 180 = 900px; the height wraps the content.
		int screenwidth = act.getWindowManager().getDefaultDisplay().getWidth();
		final Dialog dialog = new Dialog(act, R.style.Dialog);
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dailog_custom_basic, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(screenwidth - screenwidth/6, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView titletv = (TextView) layout.findViewById(R.id.title);
		titletv.setText(title);
		ListView contentLv = (ListView) layout.findViewById(R.id.listview);
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The callback runs before dismissal, so it still sees the dialog showing;
				// itemOnClicked must be non-null or the click throws.
				itemOnClicked.itemOnClicked(position);
				dialog.dismiss();
			}
		});
		contentLv.setAdapter(adapter);
		return dialog;
	}

}
