/*
 * Wraps the content view in a SwipeBackLayout so the screen can be dragged away to go back. The
 * drag edge and the on/off switch are kept in fields and copied into the layout when it is
 * created, so callers may set them before or after setContentView.
 */
package com.obravik.xdet.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.obravik.xdet.customui.SwipeBackLayout;

/**
 * 支持滑动返回的AppCompatActivity：setContentView(View)把内容包进SwipeBackLayout。
 */
public class SwipeBackAppCompatActivity extends AppCompatActivity
{

	private SwipeBackLayout swipeBackLayout;
	/**
	 * Remembered here so that a value set before setContentView still reaches the layout when it
	 * is built.
	 */
	private SwipeBackLayout.DragEdge dragEdge = SwipeBackLayout.DragEdge.LEFT;
	private boolean swipeEnabled = true;

	@Override
	public void setContentView(View view)
	{
		// A new layout is built on each call, so the latest edge and switch values are applied.
		swipeBackLayout = new SwipeBackLayout(this);
		swipeBackLayout.setDragEdge(dragEdge);
		swipeBackLayout.setEnablePullToBack(swipeEnabled);
		swipeBackLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		super.setContentView(swipeBackLayout);
	}

	public SwipeBackLayout getSwipeBackLayout()
	{
		return swipeBackLayout;
	}

	public void setDragEdge(SwipeBackLayout.DragEdge dragEdge)
	{
		this.dragEdge = dragEdge;
		// Before setContentView the layout is still null, and the value waits in the field.
		if (swipeBackLayout != null)
			swipeBackLayout.setDragEdge(dragEdge);
	}

	/**
	 * 是否允许滑动返回
	 */
	public void enableSwipe(boolean enable)
	{
		swipeEnabled = enable;
		if (swipeBackLayout != null)
			swipeBackLayout.setEnablePullToBack(enable);
	}
}
