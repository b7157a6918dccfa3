/*
 * A ViewPager for paging through images that shares touch handling with the TouchImageView in
 * touchImageView and reports taps. On ACTION_DOWN both touch methods record the start point, and
 * on ACTION_UP a release within tapSlop of it counts as a tap; onInterceptTouchEvent reports taps
 * to itemClickListener with the current page. Otherwise the pager handles the event only when
 * there is no image, when the image allows paging, when the image is at an edge and the finger
 * moves away from it, or on events with no delta while at an edge. In every other case the pager
 * returns false and leaves the gesture to the image.
 */
package com.global.seller.center.foundation.plugin.widget;

import com.global.seller.center.image.crop.TouchImageView;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * 多图浏览件
 *
 */

public class GalleryViewPager extends ViewPager {
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
    public TouchImageView touchImageView;
    /**
     * Largest movement on each axis, in the event's pixel coordinates, that still counts as a tap.
     */
    private static final int tapSlop = 5;
    /**
     * Start of the current gesture for computeDelta; set only on ACTION_DOWN.
     */
    public PointF downPoint;
    /**
     * Time of the last tap in milliseconds; -1 lets the first tap pass the 800 ms check.
     */
    private long lastClickTime = -1;
    private float downX;
    private float downY;
    public OnItemClickListener itemClickListener;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns {dx, dy} of the first pointer since the last ACTION_DOWN for MOVE and UP, and an
     * empty array for DOWN and every other action, which callers treat as no known movement.
     */
    @TargetApi(5)
    private float[] computeDelta(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF point = new PointF(ev.getX(0), ev.getY(0));
                float dx = point.x - downPoint.x;
                float dy = point.y - downPoint.y;
                return new float[]{dx, dy};
        }
        return new float[]{};
    }

    /**
     * Both axes must stay within tapSlop: down (100,100) and up (104,97) give 4 and 3, a tap; up
     * at (106,100) gives 6, not a tap.
     */
    private boolean isTap(float sx, float ex, float sy, float ey) {
        float dx = Math.abs(sx - ex);
        float dy = Math.abs(sy - ey);
        if (dx > tapSlop || dy > tapSlop) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                float upX = ev.getX();
                float upY = ev.getY();
                if (isTap(downX, upX, downY, upY)) {
                    long now = System.currentTimeMillis();
                    // A tap within 800 ms of the previous one is not reported, yet lastClickTime
                    // is still updated, so taps 500 ms apart keep suppressing each other.
                    if (itemClickListener != null && now - lastClickTime > 800) {
                        itemClickListener.onItemClicked(touchImageView, getCurrentItem());
                    }
                    lastClickTime = now;
                } else {
                    // A non-tap release is still passed to the pager, but its result is ignored
                    // and the checks below decide the return value.
                    super.onInterceptTouchEvent(ev);
                }
            }

            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            }


            float[] delta = computeDelta(ev);
            // With no image, or when the image allows paging, ViewPager handles the event as
            // usual.
            if (touchImageView == null || touchImageView.pagerCanScroll()) {
                return super.onInterceptTouchEvent(ev);
            }

            // At the right edge with the finger moving left (dx < 0), or at the left edge moving
            // right, the pager takes the gesture to change page.
            if (delta.length > 0 && touchImageView.onRightSide && delta[0] < 0) {
                return super.onInterceptTouchEvent(ev);
            }
            if (delta.length > 0 && touchImageView.onLeftSide && delta[0] > 0) {
                return super.onInterceptTouchEvent(ev);
            }
            // Events with no delta, such as ACTION_DOWN, reach the pager only while the image is
            // at an edge.
            if (delta.length == 0 && (touchImageView.onLeftSide || touchImageView.onRightSide)) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            // Any exception is logged and the method falls through to false, leaving the event to
            // the child.
            AppLogger.logError("GalleryViewPager", "onInterceptTouchEvent() encountered exception:" + e.getMessage());
        }

        return false;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Mirrors onInterceptTouchEvent, except that a tap is only absorbed here and no click is
        // reported.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            if (isTap(downX, upX, downY, upY)) {
                //点击事件
            } else {
                super.onTouchEvent(ev);
            }

        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }


        float[] delta = computeDelta(ev);
        if (touchImageView == null || touchImageView.pagerCanScroll()) {
            return super.onTouchEvent(ev);
        }

        if (delta.length > 0 && touchImageView.onRightSide && delta[0] < 0) {
            return super.onTouchEvent(ev);
        }
        if (delta.length > 0 && touchImageView.onLeftSide && delta[0] > 0) {
            return super.onTouchEvent(ev);
        }
        if (delta.length == 0 && (touchImageView.onLeftSide || touchImageView.onRightSide)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

}
