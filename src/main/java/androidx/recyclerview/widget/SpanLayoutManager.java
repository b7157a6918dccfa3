/*
 * Sizes the items of a linear list so that span-count items, plus an optional partial "leak" of
 * the next item, an edge padding and dividers, fill the visible length along the scroll axis.
 * Constructors and setters store the spacing values and request layout. measureChildWithMargins
 * turns those values into each child's size, and the nested decoration reads the same fields to
 * place the edge padding and dividers as item offsets. The leak is held either as a pixel size or
 * as a fraction of the child size, and setting one clears the other. A pending-change flag turns
 * off predictive animations until the next layout completes.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.i.a.a.g.R;

@SuppressWarnings("unused")
public class SpanLayoutManager extends LinearLayoutManager {

    @Dimension
    private int mDividerSize;
    @Dimension
    private int mEdgePadding;
    /**
     * Fraction of one child's size shown of the next item; 0 means the pixel size in mLeakSize is
     * used instead.
     */
    private float mLeakPercent;
    @Dimension
    private int mLeakSize;
    /**
     * Leak in pixels used by the decoration for the last item's trailing offset: equal to
     * mLeakSize when a fixed size is set, otherwise derived from the measured child size during
     * measurement.
     */
    @Dimension
    private int mRealLeakSize;
    public static final int DEFAULT_SPAN_COUNT = 1;
    /**
     * True only while the leak is a fraction, so measurement must recompute mRealLeakSize from the
     * child size.
     */
    private boolean mNeedMeasureRealLeakSize;
    /**
     * Set by every effective setter call and cleared in onLayoutCompleted.
     */
    private boolean mPendingLayoutChange;
    /**
     * One decoration per manager, moved between RecyclerViews in setRecyclerView.
     */
    private final ItemDecoration mItemDecoration = new ItemDecoration();
    private int mSpanCount = DEFAULT_SPAN_COUNT;

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount) {
        this(context, spanCount, 0);
    }

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @Dimension final int edgePadding) {
        this(context, spanCount, edgePadding, 0);
    }

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @Dimension final int edgePadding, @Dimension final int dividerSize) {
        this(context, spanCount, edgePadding, dividerSize, 0);
    }

    /**
     * Fields start at zero and the span count at 1, so passing those values is a no-op in the
     * setters and requests no layout.
     */
    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @Dimension final int edgePadding, @Dimension final int dividerSize, @Dimension final int leakSize) {
        super(context);
        setSpanCount(spanCount);
        setEdgePadding(edgePadding);
        setDividerSize(dividerSize);
        setLeakSize(leakSize);
    }

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @RecyclerView.Orientation final int orientation, final boolean reverseLayout) {
        this(context, spanCount, 0, orientation, reverseLayout);
    }

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @Dimension final int edgePadding, @RecyclerView.Orientation final int orientation, final boolean reverseLayout) {
        this(context, spanCount, edgePadding, 0, orientation, reverseLayout);
    }

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @Dimension final int edgePadding, @Dimension final int dividerSize, @RecyclerView.Orientation final int orientation, final boolean reverseLayout) {
        this(context, spanCount, edgePadding, dividerSize, 0, orientation, reverseLayout);
    }

    public SpanLayoutManager(@Nullable Context context, @IntRange(from = 1) final int spanCount, @Dimension final int edgePadding, @Dimension final int dividerSize, @Dimension final int leakSize, @RecyclerView.Orientation final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
        setEdgePadding(edgePadding);
        setDividerSize(dividerSize);
        setLeakSize(leakSize);
    }

    public SpanLayoutManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Span count comes from the RecyclerView spanCount attribute as parsed by getProperties;
        // the other values come from this class's own styleable.
        setSpanCount(getProperties(context, attrs, defStyleAttr, defStyleRes).spanCount);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpanLayoutManager, defStyleAttr, defStyleRes);
        setLeak(typedArray, R.styleable.SpanLayoutManager_span_leakSize);
        setEdgePadding(typedArray.getDimensionPixelSize(R.styleable.SpanLayoutManager_span_edgePadding, 0));
        setDividerSize(typedArray.getDimensionPixelSize(R.styleable.SpanLayoutManager_span_dividerSize, 0));
        typedArray.recycle();
    }

    // The leak attribute may be given either as a fraction or as a dimension.
    private void setLeak(TypedArray typedArray, int index) {
        TypedValue value = typedArray.peekValue(index);
        if (value == null) {
            return;
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            setLeakPercent(value.getFraction(1, 1));
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            setLeakSize(TypedValue.complexToDimensionPixelSize(value.data, typedArray.getResources().getDisplayMetrics()));
        }
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Orientation 0 is HORIZONTAL. MATCH_PARENT along the scroll axis lets getChildMeasureSpec
        // resolve the child to the slot size computed in measureChildWithMargins.
        if (getOrientation() == 0) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Dimension
    public int getDividerSize() {
        return mDividerSize;
    }

    @Dimension
    public int getEdgePadding() {
        return mEdgePadding;
    }

    public float getLeakPercent() {
        return mLeakPercent;
    }

    @Dimension
    public int getLeakSize() {
        return mLeakSize;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // One edge padding and span dividers are reserved because the visible run is edge, item,
        // divider, item, …, divider, leak. For example, edge 32, divider 16 and span 2 reserve 64
        // pixels.
        final int span = Math.max(1, mSpanCount);
        widthUsed += (mEdgePadding + (mDividerSize * span));
        heightUsed += (mEdgePadding + (mDividerSize * span));
        final int childWidth;
        final int childHeight;
        if (getOrientation() == HORIZONTAL) {
            // The leading padding (right when reversed) is always removed. The trailing padding is
            // removed only when clipping to padding, since otherwise items may draw into it.
            int realWidth = getWidth() - widthUsed - (getReverseLayout() ? (getPaddingRight() + (getClipToPadding() ? getPaddingLeft() : 0)) : (getPaddingLeft() + (getClipToPadding() ? getPaddingRight() : 0)));
            // Percent leak: width 1080 minus 64 used gives 1016, and 1016 / (2 + 0.25) truncates
            // to 451, with a real leak of (int)(451 * 0.25) = 112. A fixed leak of 100 gives
            // instead (1016 - 100) / 2 = 458.
            if (mLeakPercent != 0f) {
                childWidth = (int) (realWidth / (span + mLeakPercent));
            } else {
                childWidth = (realWidth - mLeakSize) / span;
            }
            // The cross axis gets the full RecyclerView size; getChildMeasureSpec later takes off
            // the child's margins.
            childHeight = getHeight();
            if (mNeedMeasureRealLeakSize) {
                mRealLeakSize = (int) (childWidth * mLeakPercent);
            }
        } else {
            childWidth = getWidth();
            // Same computation as the horizontal branch, using heights and the top and bottom
            // padding.
            int realHeight = getHeight() - heightUsed - (getReverseLayout() ? (getPaddingBottom() + (getClipToPadding() ? getPaddingTop() : 0)) : (getPaddingTop() + (getClipToPadding() ? getPaddingBottom() : 0)));
            if (mLeakPercent != 0f) {
                childHeight = (int) (realHeight / (span + mLeakPercent));
            } else {
                childHeight = (realHeight - mLeakSize) / span;
            }
            if (mNeedMeasureRealLeakSize) {
                mRealLeakSize = (int) (childHeight * mLeakPercent);
            }
        }
        final int widthSpec = getChildMeasureSpec(childWidth, getWidthMode(), lp.leftMargin + lp.rightMargin, lp.width, canScrollHorizontally());
        final int heightSpec = getChildMeasureSpec(childHeight, getHeightMode(), lp.topMargin + lp.bottomMargin, lp.height, canScrollVertically());
        // Called for its effect of recomputing the decoration insets cached in the child's layout
        // params, which later decorated layout reads.
        mRecyclerView.getItemDecorInsetsForChild(child);
        if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    public void onLayoutCompleted(@Nullable RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Predictive animations become available again once a full layout has used the new values.
        mPendingLayoutChange = false;
    }

    public void setDividerSize(@Dimension int dividerSize) {
        if (mDividerSize != dividerSize) {
            mPendingLayoutChange = true;
            mDividerSize = dividerSize;
            if (mRecyclerView != null) {
                // Item offsets depend on this value, so the cached insets must be recomputed by
                // getItemOffsets.
                mRecyclerView.markItemDecorInsetsDirty();
            }
            requestLayout();
        }
    }

    public void setEdgePadding(@Dimension int edgePadding) {
        if (mEdgePadding != edgePadding) {
            mPendingLayoutChange = true;
            mEdgePadding = edgePadding;
            if (mRecyclerView != null) {
                mRecyclerView.markItemDecorInsetsDirty();
            }
            requestLayout();
        }
    }

    public void setLeakPercent(@FloatRange(from = 0.0f, to = 1.0f) float leakPercent) {
        if (mLeakPercent != leakPercent) {
            mPendingLayoutChange = true;
            mLeakPercent = leakPercent;
            // Switches to percent mode: the fixed size is cleared and the pixel leak stays zero
            // until the next measurement derives it.
            mNeedMeasureRealLeakSize = true;
            mRealLeakSize = 0;
            mLeakSize = 0;
            if (mRecyclerView != null) {
                mRecyclerView.markItemDecorInsetsDirty();
            }
            requestLayout();
        }
    }

    public void setLeakSize(@Dimension int leakSize) {
        if (mLeakSize != leakSize) {
            mPendingLayoutChange = true;
            mLeakSize = leakSize;
            // Switches to pixel mode: the percent is cleared and the decoration uses this size
            // directly.
            mNeedMeasureRealLeakSize = false;
            mRealLeakSize = leakSize;
            mLeakPercent = 0;
            if (mRecyclerView != null) {
                mRecyclerView.markItemDecorInsetsDirty();
            }
            requestLayout();
        }
    }

    @Override
    public void setRecyclerView(@Nullable RecyclerView recyclerView) {
        // Detaches the decoration from the previous RecyclerView so it is never left on a view
        // this manager no longer drives.
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        super.setRecyclerView(recyclerView);
        if (recyclerView != null) {
            // Removing first prevents a second copy when the same RecyclerView is attached again;
            // index 0 puts it ahead of other decorations in the list.
            recyclerView.removeItemDecoration(mItemDecoration);
            recyclerView.addItemDecoration(mItemDecoration, 0);
        }
    }

    public void setSpanCount(@IntRange(from = 1) final int spanCount) {
        if (spanCount != mSpanCount) {
            // The flag is raised before validation, so a rejected value below 1 still leaves it
            // set.
            mPendingLayoutChange = true;
            if (spanCount < 1) {
                throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
            }
            mSpanCount = spanCount;
            requestLayout();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // While spacing or span changes are pending, no predictive pre-layout pass is run.
        return super.supportsPredictiveItemAnimations() && !mPendingLayoutChange;
    }

    /**
     * Reads the manager's private fields directly; the private constructor leaves creation to the
     * manager.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private ItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            SpanLayoutManager manager = (SpanLayoutManager) parent.getLayoutManager();
            if (manager == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            final int count = manager.getItemCount();
            // With no manager or no items, every offset is zero.
            if (count <= 0) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (manager.getOrientation() == HORIZONTAL) {
                // A single item gets the edge padding on both sides.
                if (count == 1) {
                    outRect.set(manager.mEdgePadding, 0, manager.mEdgePadding, 0);
                    return;
                }
                // A view without an adapter position, reported as -1, falls through to the
                // middle-item offset.
                final int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.set(manager.mEdgePadding, 0, 0, 0);
                } else if (index == count - 1) {

                    // With one span, the last item gets a trailing divider plus the real leak, for
                    // example 16 + 112 = 128; with more spans it gets the edge padding.
                    int right = manager.mSpanCount == 1 ? manager.mDividerSize + manager.mRealLeakSize : manager.mEdgePadding;

                    outRect.set(manager.mDividerSize, 0, right, 0);
                } else {
                    outRect.set(manager.mDividerSize, 0, 0, 0);
                }
            } else {
                // Vertical case, the same as the horizontal one with top and bottom in place of
                // left and right.
                if (count == 1) {
                    outRect.set(0, manager.mEdgePadding, 0, manager.mEdgePadding);
                    return;
                }
                final int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.set(0, manager.mEdgePadding, 0, 0);
                } else if (index == count - 1) {
                    int bottom = manager.mSpanCount == 1 ? manager.mDividerSize + manager.mRealLeakSize : manager.mEdgePadding;
                    outRect.set(0, manager.mDividerSize, 0, bottom);
                } else {
                    outRect.set(0, manager.mDividerSize, 0, 0);
                }
            }
        }
    }

}
