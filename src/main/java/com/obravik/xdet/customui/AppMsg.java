/*
 * Builds banner messages inside an activity and runs them through one static queue shared by all
 * instances. show() appends and starts display only when the queue was empty; display() adds the
 * view to the activity's content and posts a removal timer; the timer's task removes the view and
 * displays the next queued message. showAtOnce() cancels the current timer and drops the current
 * message before putting itself first. The queue and views are touched without locking, so calls
 * belong on the main thread, where the handler runs its tasks.
 */
package com.obravik.xdet.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obravik.xdet.R;

import java.util.LinkedList;

/**
 * 页面内的消息条：加在 Activity 内容的顶部（自定义布局按其根布局的 layout_gravity 放置），
 * 显示 Style 给出的时长后移除。show() 的消息依次排队显示，showAtOnce() 立即替换当前这条。
 */
public class AppMsg {

    private static final int LENGTH_SHORT = 3000;
    private static final int LENGTH_LONG = 5000;

    public static final Style STYLE_ALERT = new Style(LENGTH_LONG, R.color.appmsg_alert);
    public static final Style STYLE_CONFIRM = new Style(LENGTH_SHORT, R.color.appmsg_confirm);
    public static final Style STYLE_INFO = new Style(LENGTH_SHORT, R.color.appmsg_info);

    /** 等待显示的消息，第一条是正在显示的那条 */
    private static final LinkedList<AppMsg> queue = new LinkedList<AppMsg>();
    /**
     * Bound to the main looper, so removeTask runs on the UI thread whichever thread created the
     * message.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final View view;
    private final FrameLayout.LayoutParams params;
    private final int duration;

    /**
     * Runs after the style's duration: it first drops this message from the queue head and
     * detaches its view, then lets the next head display.
     */
    private final Runnable removeTask = new Runnable() {
        @Override
        public void run() {
            remove();
            showNext();
        }
    };

    private AppMsg(Activity activity, View view, FrameLayout.LayoutParams params, int duration) {
        this.activity = activity;
        this.view = view;
        this.params = params;
        this.duration = duration;
    }

    /**
     * 默认样式的消息条：白字，背景为样式的颜色。
     */
    public static AppMsg makeText(Activity context, CharSequence text, Style style) {
        TextView tv = new TextView(context);
        // 10 dp converted to pixels, e.g. 20 px at a density of 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText(text);
        tv.setBackgroundResource(style.background);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        return new AppMsg(context, tv, lp, style.duration);
    }

    /**
     * 用自定义布局的消息条，文字放进布局里 id 为 android:id/message 的 TextView。
     */
    public static AppMsg makeText(Activity context, CharSequence text, Style style, int layoutId) {
        // 用一个 FrameLayout 做父布局来填充，以保留根布局的宽高和 layout_gravity
        View v = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        ((TextView) v.findViewById(android.R.id.message)).setText(text);
        v.setBackgroundResource(style.background);
        // The cast holds because the layout was inflated against a FrameLayout parent, which gives
        // its root FrameLayout.LayoutParams.
        return new AppMsg(context, v, (FrameLayout.LayoutParams) v.getLayoutParams(), style.duration);
    }

    /**
     * 普通的短时 Toast。
     */
    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 排到队尾，前面的消息都显示完后再显示。
     */
    public void show() {
        queue.add(this);
        // Size 1 means nothing was showing, so this message starts at once; otherwise it waits
        // until the messages ahead finish and showNext reaches it.
        if (queue.size() == 1) {
            display();
        }
    }

    /**
     * 移除正在显示的消息，立即显示这一条，队列里其余的消息随后照常显示。
     */
    public void showAtOnce() {
        AppMsg current = queue.peek();
        if (current != null) {
            handler.removeCallbacks(current.removeTask);
            // The replaced message is removed from the queue as well, so it is dropped rather than
            // shown again later.
            current.remove();
        }
        queue.addFirst(this);
        display();
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    private void display() {
        // A finishing activity gets no view; the message is dropped and the next one tried, so one
        // closing page does not stall the queue.
        if (activity.isFinishing()) {
            queue.remove(this);
            showNext();
            return;
        }
        activity.addContentView(view, params);
        handler.postDelayed(removeTask, duration);
    }

    private void remove() {
        queue.remove(this);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    private static void showNext() {
        AppMsg next = queue.peek();
        if (next != null) {
            next.display();
        }
    }

    /**
     * 消息条的显示时长（毫秒）和背景颜色资源。
     */
    public static class Style {
        private final int duration;
        private final int background;

        public Style(int duration, int resId) {
            this.duration = duration;
            this.background = resId;
        }
    }
}
