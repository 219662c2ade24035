/*
 * Shows a dialog with a fixed title, an inflated layout and a single positive button that only
 * dismisses it; the static show method creates a fresh instance and hands it to the activity's
 * support fragment manager under the fixed TAG.
 */
package com.obravik.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.NumberPicker;

public class PickerDataDialogFragment extends BaseDialogFragment {

	private static final String TAG = "PickerDate";
	
	private NumberPicker dayPicker ;
	
	private NumberPicker hourPicker; 
	
	private NumberPicker minutePicker;
	
	private View rootView;

	public static void show(FragmentActivity activity) { 
		PickerDataDialogFragment fragment = new PickerDataDialogFragment(); 
		fragment.show(activity.getSupportFragmentManager(),
				TAG);  
	}

	@Override
	protected Builder build(Builder builder) {
		builder.setTitle("Jayne's hat");
		// Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
		builder.setView(LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_buy_car, null));
		builder.setPositiveButton("I want one", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				PickerDataDialogFragment.this.dismiss();
			}
		});
		return builder;
	}

}
