/*
 * Single-child container that lets the user drag the content off one chosen edge to close the host
 * Activity. Touches go through ViewDragHelper. onInterceptTouchEvent records whether the down
 * event landed in the edge strip, and that flag decides both whether the child is captured and
 * whether this view keeps the gesture. The drag callbacks clamp movement to the chosen axis and
 * store the offset, which onLayout reapplies. On release the child settles either fully out or
 * back to zero, computeScroll drives that animation, and once dragging goes idle with the child
 * fully out, the Activity is finished.
 */
package com.obravik.xdet.customui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动返回布局：从设定的边缘拖动内容，拖过一半（或快速甩出）时内容滑出并关闭所在的Activity，
 * 否则弹回原位。只放一个子View。
 */
public class SwipeBackLayout extends ViewGroup
{

	public enum DragEdge
	{
		LEFT, TOP, RIGHT, BOTTOM
	}

	/** 拖过宽/高的这一比例松手即关闭 */
	private static final float FINISH_FRACTION = 0.5f;
	/** 超过此速度（像素/秒）的甩动也关闭 */
	private static final float FLING_VELOCITY = 2000f;
	/** 默认触发范围（dp）：按下点离拖动边缘在此距离内才开始滑动返回 */
	private static final int DEFAULT_TRIGGER_RANGE = 20;

	private final ViewDragHelper dragHelper;
	private DragEdge dragEdge = DragEdge.LEFT;
	private boolean enablePullToBack = true;
	private int triggerRange;
	private boolean downInTriggerRange;
	private int offsetX;
	private int offsetY;

	public SwipeBackLayout(Context context)
	{
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Sensitivity 1.0 keeps ViewDragHelper's normal touch slop.
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
		setTriggerRange(DEFAULT_TRIGGER_RANGE);
	}

	public void setDragEdge(DragEdge dragEdge)
	{
		this.dragEdge = dragEdge;
	}

	/**
	 * 设置触发范围（dp）：只有在离拖动边缘这么近的地方按下才会滑动返回
	 */
	public void setTriggerRange(int dp)
	{
		// Converts dp to pixels with rounding; for example, the default 20 dp at density 3.0 gives
		// 60.5, which the cast truncates to 60 px.
		triggerRange = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setEnablePullToBack(boolean enable)
	{
		enablePullToBack = enable;
	}

	private boolean isHorizontal()
	{
		return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The spec sizes are taken as-is whatever their mode, and the single child is forced to
		// exactly that size. Any further children are neither measured nor laid out.
		setMeasuredDimension(width, height);
		if (getChildCount() > 0)
		{
			getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (getChildCount() > 0)
		{
			// 保留拖动中的偏移，布局刷新时内容不会跳回
			getChildAt(0).layout(offsetX, offsetY, offsetX + (r - l), offsetY + (b - t));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!enablePullToBack)
		{
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			// Only the down event sets the flag. It then holds for the rest of the gesture and is
			// read by tryCaptureView and onTouchEvent.
			downInTriggerRange = isInTriggerRange(ev.getX(), ev.getY());
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	private boolean isInTriggerRange(float x, float y)
	{
		// Coordinates are relative to this view, and LEFT is the default branch. For example, with
		// a 60 px range, a down at x=45 counts and one at x=80 does not.
		switch (dragEdge)
		{
			case TOP:
				return y <= triggerRange;
			case RIGHT:
				return x >= getWidth() - triggerRange;
			case BOTTOM:
				return y >= getHeight() - triggerRange;
			default:
				return x <= triggerRange;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!enablePullToBack)
		{
			// With pulling disabled, plain View handling applies and the helper is never fed.
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// 边缘外按下、子View也没处理的触摸留给Activity.onTouchEvent（聊天窗口的按住说话）
		return downInTriggerRange;
	}

	@Override
	public void computeScroll()
	{
		// Called on each redraw. continueSettling moves the settle animation one step, and while
		// it returns true another frame is requested.
		if (dragHelper.continueSettling(true))
		{
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void finishActivity()
	{
		// Only an Activity context can be finished; in any other context the content just stays
		// slid out.
		if (getContext() instanceof Activity)
		{
			((Activity) getContext()).finish();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback
	{

		@Override
		public boolean tryCaptureView(View child, int pointerId)
		{
			// 只接受从边缘触发范围内开始的拖动，内容中间的滑动留给子View
			return enablePullToBack && downInTriggerRange;
		}

		@Override
		public int getViewHorizontalDragRange(View child)
		{
			// A zero range on the unused axis tells the helper not to treat motion along that axis
			// as a drag.
			return isHorizontal() ? getWidth() : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child)
		{
			return isHorizontal() ? 0 : getHeight();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx)
		{
			// For LEFT, left stays within 0..width so the child only moves right; for RIGHT it
			// stays within -width..0; for the vertical edges it is pinned at 0.
			if (dragEdge == DragEdge.LEFT)
				return Math.min(Math.max(left, 0), getWidth());
			if (dragEdge == DragEdge.RIGHT)
				return Math.max(Math.min(left, 0), -getWidth());
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy)
		{
			// Mirrors the horizontal clamp: TOP allows 0..height, BOTTOM allows -height..0, and
			// the horizontal edges pin top at 0.
			if (dragEdge == DragEdge.TOP)
				return Math.min(Math.max(top, 0), getHeight());
			if (dragEdge == DragEdge.BOTTOM)
				return Math.max(Math.min(top, 0), -getHeight());
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
		{
			// These two fields are the only record of the drag position. onLayout, onViewReleased
			// and onViewDragStateChanged all read them.
			offsetX = left;
			offsetY = top;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel)
		{
			int finalLeft = 0;
			int finalTop = 0;
			switch (dragEdge)
			{
				case LEFT:
					// Example with width 1080 and edge LEFT: releasing at offsetX 600 (more than
					// 540), or flinging right faster than 2000 px/s, settles the child at 1080;
					// otherwise it settles back at 0.
					if (offsetX > getWidth() * FINISH_FRACTION || xvel > FLING_VELOCITY)
						finalLeft = getWidth();
					break;
				case RIGHT:
					if (-offsetX > getWidth() * FINISH_FRACTION || xvel < -FLING_VELOCITY)
						finalLeft = -getWidth();
					break;
				case TOP:
					if (offsetY > getHeight() * FINISH_FRACTION || yvel > FLING_VELOCITY)
						finalTop = getHeight();
					break;
				case BOTTOM:
					if (-offsetY > getHeight() * FINISH_FRACTION || yvel < -FLING_VELOCITY)
						finalTop = -getHeight();
					break;
			}
			// settleCapturedViewAt returns true while the animation still has to run, so a frame
			// is posted to start the computeScroll loop.
			if (dragHelper.settleCapturedViewAt(finalLeft, finalTop))
			{
				ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
			}
		}

		/**
		 * The offset != 0 checks stop a layout of zero width or height that sits at rest from
		 * matching abs(0) >= 0 and finishing.
		 */
		@Override
		public void onViewDragStateChanged(int state)
		{
			// 内容完全滑出后关闭Activity
			if (state == ViewDragHelper.STATE_IDLE
					&& ((offsetX != 0 && Math.abs(offsetX) >= getWidth()) || (offsetY != 0 && Math.abs(offsetY) >= getHeight())))
			{
				finishActivity();
			}
		}
	}
}
