/*
 * Pooled holder of a view's on-screen rectangle, measured against a reference root view and
 * clamped to the screen bounds. obtainDirect takes the view's own bounds, while obtainClipped also
 * intersects them with the parent's bounds and zeroes an empty result. Instances are taken from
 * and returned to the static pool through recycle.
 */
package app.exposure;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.taobao.monitor.impl.common.c_2;

import java.util.LinkedList;
import java.util.Queue;

import app.view.ViewUtils;

public class ViewInfo {
    /**
     * Shared by both obtain methods and recycle; recycle admits at most 100 entries.
     */
    public static Queue<ViewInfo> pool = new LinkedList<>();
    public int top;
    public int bottom;

    public int left;
    public int right;

    /**
     * Set for any TextView, which includes its EditText and Button subclasses.
     */
    public boolean isTextView;

    /**
     * Kept only while c_2.n0 is set, and cleared when the instance enters the pool.
     */
    public View view;

    /**
     * Set to 10 by both obtain methods, and to 0 by obtainClipped when the clipped area is empty.
     */
    public int priorityTop;
    public int priorityBottom;
    public int priorityLeft;
    public int priorityRight;

    // 获取直接可见的View，会计算与rootView对应的屏幕边界截出来的区域
    public static ViewInfo obtainDirect(View view, View rootView) {
        ViewInfo viewInfo = pool.poll();
        if (viewInfo == null) {
            viewInfo = new ViewInfo();
        }
        int[] location = ViewUtils.locationIn(view, rootView);
        boolean isTextView = view instanceof TextView;
        // Each edge is clamped to 0..screen size in rootView coordinates; for example, a view at x
        // = -40 with width 200 gets left 0 and right 160.
        int left = Math.max(0, location[0]);
        int right = Math.min(ViewUtils.screenWidth, location[0] + view.getWidth());
        int top = Math.max(0, location[1]);
        int bottom = Math.min(ViewUtils.screenHeight, location[1] + view.getHeight());
        viewInfo.isTextView = isTextView;
        viewInfo.left = left;
        viewInfo.right = right;
        viewInfo.top = top;
        viewInfo.bottom = bottom;
        viewInfo.priorityTop = 10;
        viewInfo.priorityBottom = 10;
        viewInfo.priorityLeft = 10;
        viewInfo.priorityRight = 10;
        if (c_2.n0) {
            viewInfo.view = view;
        }
        return viewInfo;
    }

    // 获取view在父视图范围内被截出的区域
    public static ViewInfo obtainClipped(View view, View rootView) {
        ViewInfo viewInfo = pool.poll();
        if (viewInfo == null) {
            viewInfo = new ViewInfo();
        }
        ViewParent parent = view.getParent();
        // When the parent is not a View, the polled instance is returned without any field being
        // set here.
        if (!(parent instanceof View)) {
            return viewInfo;
        }
        View parentView = (View) parent;
        int[] location = ViewUtils.locationIn(parentView, rootView);
        int parentTop = Math.max(0, location[1]);
        int parentBottom = Math.min(ViewUtils.screenHeight, location[1] + parentView.getHeight());
        int parentLeft = Math.max(0, location[0]);
        int parentRight = Math.min(ViewUtils.screenWidth, location[0] + parentView.getWidth());

        int[] childLocation = ViewUtils.locationIn(view, rootView);
        boolean childIsTextView = view instanceof TextView;
        int childLeft = Math.max(0, childLocation[0]);
        int childRight = Math.min(ViewUtils.screenWidth, childLocation[0] + view.getWidth());
        int childTop = Math.max(0, childLocation[1]);
        int childBottom = Math.min(ViewUtils.screenHeight, childLocation[1] + view.getHeight());

        viewInfo.isTextView = childIsTextView;
        // Intersects the child with its parent: a parent spanning y 100..600 and a child spanning
        // y 550..750 leave top 550 and bottom 600, which is 50 px.
        viewInfo.left = Math.max(childLeft, parentLeft);
        viewInfo.right = Math.min(childRight, parentRight);
        viewInfo.top = Math.max(childTop, parentTop);
        viewInfo.bottom = Math.min(childBottom, parentBottom);
        viewInfo.priorityTop = 10;
        viewInfo.priorityBottom = 10;
        viewInfo.priorityLeft = 10;
        viewInfo.priorityRight = 10;
        // The intersection's size is tested. An empty intersection is zeroed, priorities
        // included, which yields (0,0) segments that add no length.
        if (viewInfo.right - viewInfo.left <= 0 || viewInfo.bottom - viewInfo.top <= 0) {
            viewInfo.left = 0;
            viewInfo.right = 0;
            viewInfo.top = 0;
            viewInfo.bottom = 0;
            viewInfo.priorityTop = 0;
            viewInfo.priorityBottom = 0;
            viewInfo.priorityLeft = 0;
            viewInfo.priorityRight = 0;
        }
        if (c_2.n0) {
            viewInfo.view = view;
        }
        return viewInfo;
    }

    public void recycle() {
        // Only instances that enter the pool drop their view reference; the coordinates stay as
        // they are until the next obtain call overwrites them.
        if (pool.size() < 100) {
            view = null;
            pool.add(this);
        }
    }

    @Override
    public String toString() {
        return "ViewInfo{" +
                "top=" + top +
                ", bottom=" + bottom +
                ", left=" + left +
                ", right=" + right +
                '}';
    }
}
