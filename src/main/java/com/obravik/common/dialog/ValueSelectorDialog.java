/*
 * Shows a bottom-anchored, screen-wide dialog with one picker column per model and returns the
 * chosen strings. The constructor builds the dialog and its Cancel and Select buttons, then
 * inflates a column for each usable model. show displays the dialog. On Select, each picker's
 * current value is read in column order into a shared list. That list goes to the listener, if one
 * is set, before the dialog closes.
 */
package com.obravik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravik.common.utils.Util;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.PickerView;
import com.obravik.xdet.entity.ValuePickerModel;

import java.util.ArrayList;

public class ValueSelectorDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvSelect;
    private TextView tvCancel;
    private LinearLayout llValueParent;

    /**
     * Replaced by the constructor's argument, which may be null; setValueLayout then builds no
     * columns.
     */
    private ArrayList<ValuePickerModel> mLists = new ArrayList<ValuePickerModel>();
    /**
     * The same list is passed to the listener on every Select, so a caller that keeps it sees it
     * cleared and refilled on the next Select.
     */
    private ArrayList<String> mResults = new ArrayList<String>();

    /**
     * Holds pickers in column order, so index i of the result list is the value of the i-th built
     * column.
     */
    private ArrayList<PickerView> viewPickers = new ArrayList<PickerView>();
    private ResultBack resultBackListener;

    public ValueSelectorDialog(Context context,ArrayList<ValuePickerModel> mLists) {
        this.context = context;
        this.mLists = mLists;
        initDialog();
        setValueLayout();
    }

    public void show(){
        if(dialog!=null)dialog.show();
    }
    private void initDialog() {
        if (dialog == null) {
            // The null check means the setup runs once per instance, so the click listeners are
            // attached a single time.
            dialog = new Dialog(context, R.style.time_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_value_selector);
            // set the layout of dialog
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretches the window to the full screen width; the gravity above pins it to the
            // bottom edge.
            lp.width = Util.getScreenWidth(context);
            window.setAttributes(lp);

            llValueParent = (LinearLayout) dialog.findViewById(R.id.ll_dialog_value_parent);
            tvCancel = (TextView) dialog.findViewById(R.id.tv_cancle);
            tvSelect = (TextView) dialog.findViewById(R.id.tv_select);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, Select just closes the dialog without reading the pickers.
                    if(resultBackListener!=null){
                        mResults.clear();
                        for(PickerView pv : viewPickers){
                            mResults.add(pv.getSelected());
                        }
                        resultBackListener.onResult(mResults);
                    }
                    dialog.dismiss();
                }
            });

        }
    }

    private void setValueLayout() {
        // Without the parent row, the models or a context there is nothing to build, so the dialog
        // shows only its buttons.
        if (llValueParent == null || mLists == null || context == null) return;

        // Clearing first keeps views, pickers and results in step if this method runs again.
        llValueParent.removeAllViews();
        mResults.clear();
        viewPickers.clear();

        for (int i = 0; i < mLists.size(); i++) {
            ValuePickerModel m = mLists.get(i);
            // Skipped models get no column and no result entry: models [A, null, C] build two
            // columns, and the result list has A's value at 0 and C's at 1.
            if (m == null || m.getValues() == null) continue;

            View viewValue = LayoutInflater.from(context).inflate(R.layout.include_view_picker_item, llValueParent, false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewValue.getLayoutParams();
            // With weight 1 on each, the columns wrap their content and then split the parent's
            // spare space equally.
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 1;

            viewValue.setLayoutParams(lp);
            PickerView pv = (PickerView) viewValue.findViewById(R.id.pv_view_picker);
            viewPickers.add(pv);
            TextView tvAfter = (TextView) viewValue.findViewById(R.id.tv_view_picker_after);
            TextView tvBefore = (TextView) viewValue.findViewById(R.id.tv_view_picker_before);
            pv.setData(m.getValues());
            // A null label hides its text view so the column takes no space for it, while an empty
            // string still shows it.
            if (m.getTextAfter() != null) {
                tvAfter.setVisibility(View.VISIBLE);
                tvAfter.setText(m.getTextAfter());
            } else {
                tvAfter.setVisibility(View.GONE);
            }
            if (m.getTextBefore() != null) {
                tvBefore.setVisibility(View.VISIBLE);
                tvBefore.setText(m.getTextBefore());
            } else {
                tvBefore.setVisibility(View.GONE);
            }
            llValueParent.addView(viewValue);

        }

    }

    public void setResultBackListener(ResultBack resultBackListener) {
        this.resultBackListener = resultBackListener;
    }

    public interface ResultBack{
        public void onResult(ArrayList<String> results);
    }

}
