/*
 * Base for layout helpers that lay out a position range and can leave out its first or last
 * position. layoutViews pulls views until the array is full, s(layoutState.c()) returns true or no
 * view comes back, gives each view usable layout params, and reverses them when not laying out in
 * the primary direction. o0 keeps the helper in currentHelper only while layoutChildren, the
 * subclass hook, runs. excludeHead and excludeTail change the anchor set in e, the result of t and
 * whether calculateRect adds the leading offset; anchorSet, set by e and cleared by b, also drops
 * that offset.
 */
package layout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.vlayout.LayoutManagerHelper;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;
import com.taobao.android.dxcontainer.vlayout.layout.BaseLayoutHelper;

import layoutcore.PositionRange;

/**
 * 基于 BaseLayoutHelper 的布局帮助类，可排除范围的头部和尾部
 *
 * @see com.taobao.android.dxcontainer.vlayout.layout.BaseLayoutHelper
 */
public abstract class AbstractLayoutHelper extends BaseLayoutHelper {
    /**
     * 布局过程中使用的帮助器，布局结束后置空
     */
    public LayoutManagerHelper currentHelper;
    /**
     * 是否排除范围的尾部
     */
    public boolean excludeTail = false;
    /**
     * 是否排除范围的头部
     */
    public boolean excludeHead = false;

    /**
     * 是否已设置锚点
     */
    public boolean anchorSet = false;

    /**
     * 复制布局的布局参数
     *
     * @param sourceParam 源布局的布局参数
     * @return {@link ViewGroup.LayoutParams} 复制后的新布局参数
     */
    public ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams sourceParam) {
        // Copies width and height through the ViewGroup.LayoutParams copy constructor; layoutViews
        // uses it when checkLayoutParams rejects a view's params.
        return new ViewGroup.LayoutParams(sourceParam);
    }

    /**
     * 获取要布局的视图
     *
     * @param views         用于保存取得的视图的数组
     * @param recycler      回收器
     * @param layoutState   当前布局状态
     * @param result        布局结果
     * @param helper        布局帮助器
     * @return 取得的视图数
     */
    public int layoutViews(View[] views, RecyclerView.Recycler recycler, VirtualLayoutManager.e layoutState,
                              LayoutResult result, LayoutManagerHelper helper) {
        // Only layoutState.e() equal to 1 counts as the primary direction; any other value makes
        // the collected views come back reversed.
        int direction = layoutState.e();
        final boolean layingOutInPrimaryDirection =
                direction == 1;
        PositionRange<Integer> preLayRange = p(); // 布局范围
        int start = layingOutInPrimaryDirection ? preLayRange.getLower() :
                preLayRange.getUpper(); // 布局的开始位置
        start = layoutState.c();
        int count = 0;
        // Whichever comes first ends the loop: the array is full, s(layoutState.c()) is true, or
        // p0 returns null; count therefore never exceeds views.length.
        for (int i = 0; i < views.length && !s(layoutState.c()); i++) {
            // 获取视图
            View view = p0(recycler, layoutState, helper, result);
            if (view == null) {
                break;
            }

            views[i] = view;

            // count is i + 1 rather than incremented, since a null view breaks out before its slot
            // is written and earlier slots stay filled.
            count = i + 1; // 更新计数

            // 检查布局参数
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view with no params gets MATCH_PARENT width and WRAP_CONTENT height; params
            // rejected by checkLayoutParams are swapped for a copy, and by default nothing is
            // rejected.
            if (lp == null) {
                view.setLayoutParams(createDefaultLayoutParams());
            } else if (!checkLayoutParams(lp)) {
                view.setLayoutParams(copyLayoutParams(lp));
            }
        }

        // 非主方向布局时翻转视图顺序
        if (count > 0 && !layingOutInPrimaryDirection) {
            // 翻转数组
            for (int i = 0, j = count - 1; i < j; i++, j--) {
                // Example: [A, B, C] with count 3 becomes [C, B, A]; with count 1 the loop does
                // nothing, and slots past count are left as they are.
                View temp = views[i];
                views[i] = views[j];
                views[j] = temp;
            }
        }

        return count; // 返回取得的视图数
    }

    /**
     * 设置是否排除尾部
     */
    public void setExcludeTail(boolean excludeTail) {
        this.excludeTail = excludeTail;
    }

    /**
     * 设置是否排除头部
     */
    public void setExcludeHead(boolean excludeHead) {
        this.excludeHead = excludeHead;
    }

    @Override
    public void b(RecyclerView.Recycler recycler, RecyclerView.State state, int start, int end, int scrolled, LayoutManagerHelper helper) {
        // anchorSet is cleared after the parent's b, so calculateRect adds the leading offset
        // again until e sets it.
        super.b(recycler, state, start, end, scrolled, helper);
        anchorSet = false;
    }

    /**
     * Empty hook that subclasses may override; onRangeAdded below is final and cannot be
     * overridden.
     */
    public void onRangeUpdated(int start, int end) {

    }

    public final void onRangeAdded(int start, int end) {

    }

    @Override
    public void e(RecyclerView.State state, VirtualLayoutManager.d_2 anchorInfo, LayoutManagerHelper helper) {
        // With anchorInfo.c true the anchor moves to the range's upper end unless the tail is
        // excluded, otherwise to the lower end unless the head is excluded; an excluded end leaves
        // anchorInfo.a as it was, yet anchorSet still becomes true.
        if (anchorInfo.c) {
            if (!excludeTail) {
                anchorInfo.a = p().getUpper();
            }
        } else {
            if (!excludeHead) {
                anchorInfo.a = p().getLower();
            }
        }
        anchorSet = true;
    }

    @Override
    public int g(int pos, boolean isStart, boolean isEnd, LayoutManagerHelper helper) {
        // Picks the field pair by orientation: vertical gives m + i at the start and -(l + h)
        // otherwise, horizontal gives k + g at the start and -(j + f) otherwise.
        boolean isVertical = helper.getOrientation() == RecyclerView.VERTICAL;
        if (isVertical) {
            return isStart ? m + this.i : -l - h;
        } else {
            return isStart ? k + g : -j - f;
        }
    }

    /**
     * currentHelper is non-null only while layoutChildren runs, so code reading it from elsewhere
     * sees null.
     */
    @Override
    public void o0(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.e layoutState,
                                      LayoutResult result, LayoutManagerHelper helper) {
        // 保存当前帮助器
        this.currentHelper = helper;

        // 具体的布局逻辑将由子类实现，调用 layoutChildren 方法进行布局
        layoutChildren(recycler, state, layoutState, result, helper);

        // 重置当前帮助器为 null，表示当前没有活动的布局帮助器
        this.currentHelper = null;
    }

    /**
     * 位置不在范围内、或为被排除的头部或尾部时返回 true，
     * 否则判断 [left, right] 与去掉被排除头尾后的范围
     *
     * @param pos 要检查的位置
     * @param vHelper 虚拟布局管理器帮助类
     */
    @Override
    public boolean t(int pos, int left, int right, LayoutManagerHelper vHelper, boolean fromNested) {
        // Example: range 10..20 with only excludeHead set: pos 10 returns true at once, pos 25
        // returns true as out of range, and pos 15 compares [left, right] against 11..20, so left
        // 11, right 20 returns true.
        PositionRange<Integer> boundaryRange = p(); // 获取边界范围
        if (boundaryRange.contains(pos)) { // 如果位置在边界范围内
            // 如果需要排除头部 && 位置是头部，返回 true
            if (excludeHead && pos == p().getLower()) {
                return true;
            }
            // 如果需要排除尾部 && 位置是尾部，返回 true
            if (excludeTail && pos == p().getUpper()) {
                return true;
            }
            // 创建新的范围，根据是否排除头部和尾部调整
            PositionRange<Integer> tempRange = PositionRange.of(
                    boundaryRange.getLower() + (excludeHead ? 1 : 0),
                    boundaryRange.getUpper() - (excludeTail ? 1 : 0));
            return PositionRange.of(left, right).containsRange(tempRange);
        }
        return true;
    }

    /**
     * 计算布局的边界矩形
     *
     * @param offset 布局的尺寸
     * @param rect 输出矩形，保存布局的边界
     * @param layoutState 布局状态，包含当前布局信息
     * @param helper 虚拟布局管理器帮助类，用于获取布局参数
     */
    public void calculateRect(int offset, Rect rect, VirtualLayoutManager.e layoutState, LayoutManagerHelper helper) {
        // Cross-axis bounds come from helper padding plus fixed fields; main-axis bounds start at
        // layoutState.g() and extend by offset, backward when layoutState.f() is -1 and forward
        // otherwise.
        int orientation = helper.getOrientation(); // 获取当前布局方向

        if (orientation == RecyclerView.VERTICAL) {
            rect.left = helper.getPaddingLeft() + j + f; // 设置左边界
            rect.right = helper.getContentWidth() - helper.getPaddingRight() - k - g; // 设置右边界

            if (layoutState.f() == -1) {
                // Example: g() 500, offset 120, anchor not set, tail not excluded, m + i = 16:
                // bottom 484, top 364; with anchorSet or excludeTail the gap is 0, giving bottom
                // 500, top 380.
                rect.bottom = layoutState.g() - (!anchorSet && !excludeTail ? m + this.i : 0); // 设置底部边界
                rect.top = rect.bottom - offset; // 计算顶部边界
            } else {
                rect.top = layoutState.g() + (!anchorSet && !excludeHead ? l + h : 0); // 设置顶部边界
                rect.bottom = rect.top + offset; // 计算底部边界
            }
        } else {
            // 水平布局
            rect.top = helper.getPaddingTop() + l + h; // 设置顶部边界
            rect.bottom = helper.getContentHeight() - helper.getPaddingBottom() - m - this.i; // 设置底部边界

            if (layoutState.f() == -1) {
                rect.right = layoutState.g() - (!anchorSet && !excludeTail ? k + g : 0); // 设置右边界
                rect.left = rect.right - offset; // 计算左边界
            } else {
                rect.left = layoutState.g() + (!anchorSet && !excludeHead ? j + f : 0); // 设置左边界
                rect.right = rect.left + offset; // 计算右边界
            }
        }
    }

    /**
     * 创建默认的布局参数
     *
     * @return 默认的布局参数
     */
    public ViewGroup.LayoutParams createDefaultLayoutParams() {
        // Used by layoutViews for any view that arrives without layout params.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 布局完成时的回调，默认空实现
     */
    public void onLayoutDone(boolean finished, int consumed, int bottomOffset, int topOffset, int scrolled) {
    }

    /**
     * 检查布局参数是否有效
     *
     * @param lp 布局参数
     * @return 如果布局参数有效返回 true，否则返回 false
     */
    public boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Accepting every params object means layoutViews only replaces null params unless a
        // subclass overrides this check.
        return true; // 默认返回 true
    }

    /**
     * o0 calls this; a subclass that does not override it lays out nothing and leaves result
     * unchanged.
     */
    public void layoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.e layoutState,
                               LayoutResult result, LayoutManagerHelper helper) {
    }

}
