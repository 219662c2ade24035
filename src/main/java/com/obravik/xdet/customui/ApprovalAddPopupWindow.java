/*
 * A full-screen popup that shows a grid of ApprovalAddModel items over a dimmed background and
 * slides in with the AnimBottom style. Grid item clicks go straight to the caller's listener. A
 * release touch above the grid's top edge or below its bottom edge dismisses the popup.
 */
package com.obravik.xdet.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalAddAdapter;
import com.obravik.xdet.entity.ApprovalAddModel;

import java.util.List;

public class ApprovalAddPopupWindow extends PopupWindow{

    private GridView mGridView;

    public ApprovalAddPopupWindow(Activity context, List<ApprovalAddModel> mLists, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);

        // The layout is inflated from the application context with no parent, so its root becomes
        // the popup's content view.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_approval_add, null);
        mGridView = (GridView) view.findViewById(R.id.gv_dialog_approval_add);
        mGridView.setOnItemClickListener(onItemClickListener);
        // The adapter gets the caller's list as given, so the grid shows exactly those items in
        // list order.
        ApprovalAddAdapter mAdapter = new ApprovalAddAdapter(mLists);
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
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255), so about 69% opaque, which dims
        // the screen behind the grid.
        setBackgroundDrawable(dw);
        // Both checks run only on ACTION_UP, so dragging or pressing never dismisses; only lifting
        // the finger outside the grid's vertical span does. The event's y is compared with the
        // grid's getTop and getBottom values.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.gv_dialog_approval_add).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                height = view.findViewById(R.id.gv_dialog_approval_add).getBottom();
                y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including taps between the
                // grid edges that do not dismiss.
                return true;
            }
        });
    }

}
