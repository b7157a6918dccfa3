/*
 * Turns a mostly vertical one-finger drag into a swipe-to-close gesture for its first child.
 * onInterceptTouchEvent records the down point. Once a move passes the touch slop, is more
 * vertical than horizontal, and the current photo is not zoomed, it sets dragging and takes over
 * the events. onTouchEvent then moves and shrinks the child, fades the background and reports
 * progress. On release it either reports the close or animates everything back. The dragging flag
 * and the down point are the state the two methods share.
 */
package com.global.seller.center.globalui.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.xpopup.interfaces.OnDragChangeListener;
import com.global.seller.center.globalui.xpopup.photoview.PhotoView;
import com.global.seller.center.globalui.xpopup.util.XPopupUtils;

/**
 * Holds the photo pager (its first child) and lets a photo that is not zoomed be dragged up or
 * down: the pager follows the finger and shrinks a little, and letting go past the threshold
 * tells the listener to close; else the pager goes back. With the background change on, the
 * container's own background fades with the drag.
 */
public class PhotoViewContainer extends FrameLayout {

    private final int touchSlop;
    private final int closeThreshold;
    private OnDragChangeListener dragChangeListener;
    private boolean bgChange = true;
    private float downX;
    private float downY;
    /**
     * Set during intercept once a drag is recognised, and cleared on down, up or cancel. While
     * true, every event is handled here instead of by the children.
     */
    private boolean dragging;

    public PhotoViewContainer(Context context) {
        this(context, null);
    }

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        closeThreshold = XPopupUtils.dp2px(context, 80);
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        this.dragChangeListener = listener;
    }

    /** Whether the background fades while a photo is dragged. */
    public void isBgChange(boolean bgChange) {
        this.bgChange = bgChange;
    }

    /**
     * The pager is expected as the first child; returns null when the container is empty.
     */
    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean currentPhotoZoomed() {
        View target = target();
        if (target instanceof ViewPager) {
            ViewPager pager = (ViewPager) target;
            // Finds the shown page by looking for the view tagged with the current index, so pages
            // tagged any other way count as not zoomed.
            View page = pager.findViewWithTag(pager.getCurrentItem());
            return page instanceof PhotoView && ((PhotoView) page).getScale() > 1f;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a single pointer counts, so a pinch on the photo never starts a drag.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && !currentPhotoZoomed() && target() != null) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once dragging is true it stays true for the rest of the gesture, so the children get a
        // cancel and later events come to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (!dragging || target == null) {
            return super.onTouchEvent(ev);
        }
        int dy = (int) (ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The drag as a share of the container height, capped at 1 and guarded against
                // zero height before layout. For example, dy 500 on a 2000 px height gives 0.25,
                // which yields scale 0.95 and alpha 191.
                float fraction = Math.min(1f, Math.abs(dy) / (float) Math.max(1, getHeight()));
                float scale = 1f - fraction * 0.2f;
                target.setTranslationY(dy);
                target.setScaleX(scale);
                target.setScaleY(scale);
                if (bgChange && getBackground() != null) {
                    // mutate keeps the alpha change off other users of the same drawable state.
                    getBackground().mutate().setAlpha((int) (255 * (1f - fraction)));
                }
                if (dragChangeListener != null) {
                    dragChangeListener.onDragChange(dy, scale, fraction);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Closing needs a lift of the finger past 80 dp; a cancel always snaps back.
                if (Math.abs(dy) > closeThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dragChangeListener != null) {
                        dragChangeListener.onRelease();
                    }
                } else {
                    // Below the threshold, the child animates back, the background becomes opaque
                    // again, and the listener hears a zero drag.
                    target.animate().translationY(0f).scaleX(1f).scaleY(1f).start();
                    if (bgChange && getBackground() != null) {
                        getBackground().mutate().setAlpha(255);
                    }
                    if (dragChangeListener != null) {
                        dragChangeListener.onDragChange(0, 1f, 0f);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
