/*
 * A full-screen numeric keypad popup with keys 1–9, C, 0 and a decimal point. Each accepted key
 * press edits the StringBuffer numText and passes the whole text to OnNumChangeListener, which
 * must be set through setOnNumChangeListener to receive anything. The popup closes when the done
 * view is clicked or a touch is released above the grid.
 */
package com.obravik.xdet.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.NumInputDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class NumInputPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private List<String> mLists;
    private OnNumChangeListener onNumChangeListener;
    /**
     * Holds the number typed so far; C replaces it with a new empty buffer.
     */
    private StringBuffer numText = new StringBuffer();

    public NumInputPopupWindow(Activity context, String num) {
        super(context);
        if (!TextUtils.isEmpty("") && 0.0 != Double.valueOf(num)) {
            String str = num + "";
            if (str.contains(".")) {
                String decimal = str.substring((str.indexOf(".") + 1), str.length());
                if (decimal != null && decimal.length() > 0 && Integer.valueOf(decimal) > 0) {
                    numText.append(num + "");
                } else {
                    numText.append(Integer.valueOf(num) + "");
                }
            }
        } else {
            numText.append("");
        }
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_num_input, null);
        mGridView = (GridView) view.findViewById(R.id.gv_dialog_num_input);
        mGridView.setOnItemClickListener(this);

        mLists = new ArrayList<>();
        // Positions 0–8 hold "1" to "9", then C at 9, "0" at 10 and "." at 11; onItemClick reads
        // keys back by these positions.
        for (int i = 1; i < 10; i++) {
            mLists.add(i + "");
        }
        mLists.add("C");
        mLists.add("0");
        mLists.add(".");
        NumInputDialogAdapter mAdapter = new NumInputDialogAdapter(mLists);
        mGridView.setAdapter(mAdapter);
        // 导入布局
        setContentView(view);
        // 设置窗口大小
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 使弹出窗口获取点击事件及上下按键事件
        setFocusable(true);
        // 显示动画
        setAnimationStyle(R.style.AnimBottom);
      // 背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Only a release above the grid's top dismisses. Returning true consumes all touches on
        // the root.
        view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.gv_dialog_num_input).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
        
        // Done only closes the popup; no extra callback runs, since the listener already got each
        // change.
        View viewDone=view.findViewById(R.id.tv_dialog_num_input_done);
        viewDone.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		dismiss();
        	}
		});
    }

    /**
     * A rejected key press makes no callback, so the listener sees only real changes to the text.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (".".equals(mLists.get(position))) {
            // A second point is ignored, so the text holds at most one. A point on empty text
            // gives ".".
            if (!numText.toString().contains(".")) {
                numText.append(".");
                callback(numText.toString());
            }
        } else if ("C".equals(mLists.get(position))) {
            // A fresh buffer is created, and the listener is told the text is now empty.
            numText = new StringBuffer();
            numText.append("");
            callback(numText.toString());
        } else {
            // A digit is appended when there is no point yet, or when the text from the point
            // onward is at most 2 characters long. Tracing "3." gives "." (1 character), so "5" is
            // added to make "3.5". Then ".5" (2 characters) lets "7" make "3.57". Then ".57" (3
            // characters) blocks further digits, which caps input at two decimal places.
            if (-1 == numText.indexOf(".") || -1 != numText.indexOf(".") && 2 >= numText.toString().substring(numText.indexOf("."), numText.length()).length()) {
                numText.append(mLists.get(position));
                callback(numText.toString());
            }
        }
    }

    /**
     * Does nothing while no listener is set.
     */
    private void callback(final String num) {
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(num);
        }
    }
    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public interface OnNumChangeListener {
        public void onNumChange(String num);
    }

}
