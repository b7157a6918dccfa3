/*
 * A FrameLayout that claims every touch event before its children see it, then declines to handle
 * it. As a result, no child receives touches, and an unconsumed down event passes back to the
 * parent.
 */
package com.taobao.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public  class FrameLayoutExtend extends FrameLayout {
	public FrameLayoutExtend(Context context) {
		super(context);
	}

	public FrameLayoutExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameLayoutExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float startX;
	private float startY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
