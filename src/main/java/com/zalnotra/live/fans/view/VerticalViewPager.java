/*
 * ViewPager that pages vertically. A page transformer moves pages along Y instead of X, and
 * touches given to the pager are mirrored between the axes so its horizontal drag logic follows
 * vertical finger movement. It never intercepts touches from its children, and it handles touches
 * that reach it only after setSlideable(true).
 */
package com.zalnotra.live.fans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    /**
     * Off by default, so the pager ignores swipes until they are enabled.
     */
    private boolean slideable = false;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Maps each coordinate to the same fraction of the other axis and changes the event in place.
     * Example: in a 1000 by 2000 view, a touch at (250, 1500) becomes (750, 500), and a second
     * call maps it back.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;

        ev.setLocation(swappedX, swappedY);

        return ev;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the pager's horizontal scroll ability as vertical, matching the swapped axes.
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return false;
        }
        // The second swap restores the caller's event, since swapXY changes it in place.
        boolean intercepted = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public static final class VerticalPageTransformer implements ViewPager.PageTransformer {

        private VerticalPageTransformer() {}

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages more than one page away are made transparent.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                // [-1,1]
                view.setAlpha(1);
                // Cancels the pager's horizontal page offset and replaces it with an equal offset
                // along Y; at position 0.5, the page shifts left by half its width and down by
                // half its height.
                view.setTranslationX(pageWidth * -position);
                view.setTranslationY(pageHeight * position);
            } else {
                view.setAlpha(0);
            }
        }
    }

}
