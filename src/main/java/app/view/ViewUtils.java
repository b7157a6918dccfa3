/*
 * Gives view geometry helpers: a view's position relative to an ancestor, the children of a group,
 * whether two views share a window root, and how much of a view's area lies inside another view.
 * Screen size is read once from the system display metrics when the class loads. The overlap test
 * is built on the relative-location helper, so both work from the screen coordinates that
 * getLocationOnScreen reports.
 */
package app.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * View geometry helpers for the exposure and visibility calculators.
 */
public final class ViewUtils {
    public static int screenWidth;
    public static int screenHeight;

    static {
        // Read once at class load from the system Resources; nothing in this class updates these
        // fields afterwards.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private ViewUtils() {
    }

    /** The view's top-left corner relative to the given ancestor (or root) view. */
    public static int[] getRelativeLocation(View view, View top) {
        int[] location = new int[2];
        int[] topLocation = new int[2];
        view.getLocationOnScreen(location);
        // With a null top, topLocation stays {0, 0}, so the result is the plain screen position; a
        // view at (120, 400) under a top at (0, 80) gives (120, 320).
        if (top != null) {
            top.getLocationOnScreen(topLocation);
        }
        location[0] -= topLocation[0];
        location[1] -= topLocation[1];
        return location;
    }

    public static int[] locationIn(View view, View rootView) {
        return getRelativeLocation(view, rootView);
    }

    public static View[] getChildren(ViewGroup viewGroup) {
        View[] children = new View[viewGroup.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = viewGroup.getChildAt(i);
        }
        return children;
    }

    public static boolean isSameWindow(View view, View rootView) {
        return rootView != null && view.getRootView() == rootView.getRootView();
    }

    /** Whether at least the given share of the view's area lies inside windowView. */
    public static boolean overlapRatioAtLeast(View view, View windowView, float ratio) {
        // The area is a long so that width times height can't overflow int; a view of zero or
        // negative size fails before any position work.
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0) {
            return false;
        }
        int[] location = getRelativeLocation(view, windowView);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // intersect shrinks rect to the overlap; a 100x100 view at (50, -30) in a 300x300 window
        // keeps 100x70 = 7000, which passes at ratio 0.5 (5000) but fails at 0.75 (7500).
        if (!rect.intersect(0, 0, windowView.getWidth(), windowView.getHeight())) {
            return false;
        }
        return (long) rect.width() * rect.height() >= ratio * area;
    }

    public static float getWidthScale(View rootView) {
        // Returns the raw width in pixels as a float, not a ratio.
        return rootView.getWidth();
    }

    public static float getHeightScale(View rootView) {
        return rootView.getHeight();
    }
}
