/*
 * Full-screen popup around a layout the caller has already inflated. The constructor finds known
 * button ids inside that layout, binds up to two caller listeners and the dismiss handlers, and
 * then sizes the window to match its parent, with a dimmed background and the bottom animation.
 * Ids that a layout lacks are skipped, so one class serves several dialog layouts. showAtLocation
 * ignores the parent it is given and anchors to the activity's decor view.
 */
package com.obravik.xdet.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obravik.xdet.R;

/**
 * 从底部弹出的选择框，内容是调用方填充好的 post_head_image_dialog 或 exit_pop_dialog。
 * 第一个监听给 camer 按钮，第二个给 photo 按钮（退出框里是 exit_btn），cancel_btn 和点内容以外的地方关闭弹框。
 */
public class SelectPicPopupWindow extends PopupWindow {

    private final Activity context;

    public SelectPicPopupWindow(Activity context, final View content, View.OnClickListener first,
                                View.OnClickListener second) {
        super(context);
        this.context = context;
        setOnClick(content, R.id.camer, first);
        setOnClick(content, R.id.photo, second);
        // The second listener also goes to exit_btn. Because missing ids are skipped, whichever of
        // photo or exit_btn the layout has gets it.
        setOnClick(content, R.id.exit_btn, second);
        setOnClick(content, R.id.cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Alpha 0xb0 is 176 of 255, so the screen behind is darkened to about 69% opacity.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 在按钮区上方松手即关闭
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event, so touches on the dimmed area never
                // reach the views underneath. The layout must contain pop_layout, or findViewById
                // returns null here.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() < content.findViewById(R.id.pop_layout).getTop()) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 弹框挂在 Activity 的窗口上：调用方传入的 parent 可能是还没有窗口的弹框内容本身。
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(context.getWindow().getDecorView(), gravity, x, y);
    }

    /**
     * The null check is what lets one helper serve layouts that lack some of the ids.
     */
    private static void setOnClick(View content, int id, View.OnClickListener listener) {
        View v = content.findViewById(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }
}
