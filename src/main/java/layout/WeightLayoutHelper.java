/*
 * Lays out one row of children whose widths come from percentage weights, acting in vertical
 * orientation only. o0 fetches views through layoutViews, merges adjacent horizontal margins,
 * measures weighted children against the width left after margins, splits the remainder evenly
 * among unweighted ones, then remeasures all to the smallest measured height and places them side
 * by side inside the rect from calculateRect. mainViews and unweightedViews are reused between
 * passes and nulled at the end; in horizontal orientation views are fetched but neither measured
 * nor placed.
 */
package layout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.vlayout.LayoutManagerHelper;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;

import java.util.Arrays;

import layoutcore.LayoutOrientationHelper;

/**
 * 按权重在一行内分配视图宽度的布局帮助类
 */
public class WeightLayoutHelper extends AbstractLayoutHelper {

    /**
     * Sized to n() each pass and filled by layoutViews in layout order; unweightedViews collects
     * the children with no usable weight.
     */
    public View[] mainViews;
    public View[] unweightedViews;
    /**
     * Reused as the output of calculateRect on every pass.
     */
    public Rect rect = new Rect();
    public float[] weights = new float[0];

    /**
     * 设置各视图占可用宽度的百分比权重，为 null 时清空
     * @param weights 各视图的权重
     */
    public void setWeights(float[] weights) {
        // The copy keeps later edits to the caller's array from changing layout; null resets to an
        // empty array, which makes every child unweighted.
        if(weights != null) {
            this.weights = Arrays.copyOf(weights, weights.length);
        } else {
            this.weights = new float[0];
        }
    }

    @Override
    public void e(RecyclerView.State state, VirtualLayoutManager.d_2 anchorInfo, LayoutManagerHelper helper) {
        // Unlike the parent, this ignores excludeHead and excludeTail and never sets anchorSet, so
        // calculateRect keeps adding the leading offset.
        if (anchorInfo.c) {
            anchorInfo.a = p().getUpper();
        } else {
            anchorInfo.a = p().getLower();
        }
    }

    @Override
    public void o0(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.e layoutState,
            LayoutResult result, LayoutManagerHelper helper) {

        // When s(layoutState.c()) is true nothing is fetched or measured and result is left as
        // passed in.
        if (s(layoutState.c())) {
            return;
        }
        boolean isVertical = helper.getOrientation() == RecyclerView.VERTICAL;

        LayoutOrientationHelper mainHelper = helper.getMainOrientationHelper();

        int count = n();
        // Arrays are reallocated only when n() changes size; otherwise mainViews is reused as is,
        // since the end of o0 already nulls it.
        if (mainViews == null || mainViews.length != count) {
            mainViews = new View[count];
        }

        if (unweightedViews == null || unweightedViews.length != count) {
            unweightedViews = new View[count];
        } else {
            Arrays.fill(unweightedViews, null);
        }

        // 获取要布局的视图
        int childNum = this.layoutViews(mainViews, recycler, layoutState, result, helper);

        if (isVertical) {
            // 合并相邻视图的左右外边距，并累计水平外边距总和
            int leftMargin = 0;
            int rightMargin = 0;
            int maxMargin = 0;
            for (int i = 0; i < childNum; i++) {
                View child = mainViews[i];
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams mLp = (RecyclerView.LayoutParams) lp;
                    // Each left margin becomes the larger of its own and the previous right
                    // margin, and every right margin but the last is zeroed, so a shared gap
                    // counts once. Example: (L10, R8) then (L4, R6) gives lefts 10 and 8, rights 0
                    // and 6, total 24.
                    leftMargin += mLp.leftMargin = Math.max(rightMargin, mLp.leftMargin);
                    if (i != childNum - 1) {
                        rightMargin = mLp.rightMargin;
                        mLp.rightMargin = 0;
                    } else {
                        rightMargin = mLp.rightMargin;
                        leftMargin += rightMargin;
                    }
                    // Keeps the largest top plus bottom margin of any child, added once to the row
                    // height.
                    maxMargin = Math.max(maxMargin, mLp.topMargin + mLp.bottomMargin);
                }
            }
            // contentWidth removes padding, G() and H(); weightSumWidth also removes the merged
            // horizontal margins summed above.
            int contentWidth = helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight() - G() -
                    H();
            int weightSumWidth = contentWidth - leftMargin;
            int weightWidth = 0;
            int freeWeight = 0;
            int countViews = 0;

            int finalH = Integer.MAX_VALUE;

            int height = -1;
            // When q is a number every child's height becomes contentWidth / q rounded, e.g. 720 /
            // 2.0 gives 360.
            if (!Float.isNaN(q)) {
                height = (int)(contentWidth / q + 0.5f);
            }

            immediate:
            for (int i = 0; i < childNum; i++) {
                View child = mainViews[i];

                VirtualLayoutManager.LayoutParams lp = (VirtualLayoutManager.LayoutParams) child.getLayoutParams();
                int heightSpec = helper.getChildMeasureSpec(helper.getContentHeight() - helper.getPaddingTop() - helper
                        .getPaddingBottom(), height >0 ? height : lp.height, true);

                // A child is unweighted when weights has no entry at its index, or the entry is
                // NaN or negative; it is measured later from the leftover width.
                if (weights == null || i >= weights.length || Float.isNaN(weights[i]) || weights[i] < 0) {
                    unweightedViews[countViews++] = child;
                    continue immediate;
                }

                // Weights are percentages of weightSumWidth rounded to the nearest pixel: weight
                // 30 of 696 gives (int)(208.8 + 0.5) = 209.
                int availableW = (int)(weights[i] * 1.0f / 100 * weightSumWidth + 0.5f);

                int childSpecW = View.MeasureSpec.makeMeasureSpec(availableW, View.MeasureSpec.EXACTLY);
                // When lp.b is a number, the height is availableW / lp.b rounded and forced
                // EXACTLY, overriding the spec built above.
                if (!Float.isNaN(lp.b)) {
                    int hSpec = (int)(availableW / lp.b + 0.5f);
                    heightSpec = View.MeasureSpec.makeMeasureSpec(hSpec, View.MeasureSpec.EXACTLY);
                }

                helper.measureChildWithMargins(child, childSpecW, heightSpec);
                weightWidth += availableW;
                // finalH tracks the smallest measured height in the row, starting from
                // Integer.MAX_VALUE.
                finalH = Math.min(finalH, child.getMeasuredHeight());
            }


            // 权重视图占用后剩余的宽度
            freeWeight = weightSumWidth - weightWidth;
            // 未设置权重的视图均分剩余宽度
            for (int i = 0; i < countViews; i++) {
                View child = unweightedViews[i];
                VirtualLayoutManager.LayoutParams lp = (VirtualLayoutManager.LayoutParams)(child.getLayoutParams());
                // Unweighted children share what weighted ones left equally: 696 with 209 used and
                // two unweighted children gives (int)(243.5 + 0.5) = 244 each.
                int childW = (int)((freeWeight) * 1.0f / countViews + 0.5f);
                int childSpecW = View.MeasureSpec.makeMeasureSpec(childW, View.MeasureSpec.EXACTLY);

                int heightSpec = 0;

                if (!Float.isNaN(lp.b)) {
                    int hSpec = (int)(childW / lp.b + 0.5f);
                    heightSpec = View.MeasureSpec.makeMeasureSpec(hSpec, View.MeasureSpec.EXACTLY);
                } else {
                    heightSpec = helper.getChildMeasureSpec(helper.getContentHeight() - helper.getPaddingTop() -
                            helper.getPaddingBottom(), height >0 ? height : lp.height, true);
                }

                helper.measureChildWithMargins(child, childSpecW, heightSpec);
                finalH = Math.min(finalH, child.getMeasuredHeight());
            }

            //重新适配所有 children高度
            for (int i = 0; i < childNum; i++) {
                View child = mainViews[i];
                // Every measured height is at least finalH, so only taller children are
                // remeasured, at exactly finalH with their measured width kept.
                if (child.getMeasuredHeight() != finalH) {
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(finalH, View.MeasureSpec.EXACTLY);
                    int childSpecW = View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec
                            .EXACTLY);
                    helper.measureChildWithMargins(child, childSpecW, heightSpec);
                }

            }
            finalH += maxMargin;
            // result.consumed wraps Q() and R() around the row height, which now includes
            // maxMargin.
            result.consumed = Q() + finalH + R();


            // finalH already includes maxMargin here, so the rect spans the full row height.
            calculateRect(finalH, rect, layoutState, helper);

            int startMargin = rect.left;
            int topMargin = rect.top;
            int bottomMargin = rect.bottom;


            for (int i = 0; i < childNum; i++) {
                View child = mainViews[i];
                // Each child starts where the previous one ended and advances by
                // mainHelper.getDecoratedMeasurement(child); all share rect.top and rect.bottom.
                int right = startMargin + mainHelper.getDecoratedMeasurement(child);
                m0(child, startMargin, topMargin, right,
                        bottomMargin, helper);
                startMargin = right;
            }

        }

        //清空记录
        Arrays.fill(mainViews, null);
        // Clearing both arrays releases the view references between passes.
        Arrays.fill(unweightedViews, null);
    }

}
