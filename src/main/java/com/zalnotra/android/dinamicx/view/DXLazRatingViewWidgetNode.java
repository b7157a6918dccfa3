/*
 * A widget node that shows a star rating through LazDxRatingView, holding star count, padding,
 * size and rating text from its attributes. Each render writes these values onto the view and
 * rebuilds its children. The defaults are five stars and rating "5.0"; padding and size start at
 * 0. All four values are copied on clone, and every other attribute goes to the parent.
 */
package com.zalnotra.android.dinamicx.view;

import android.content.Context;
import android.view.View;

import com.zalnotra.core.view.LazDxRatingView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * Rating widget node; its settings go to LazDxRatingView through the constructor, and again to a
 * reused view in onRenderView.
 */
public class DXLazRatingViewWidgetNode extends DXWidgetNode {

    /**
     * The rating is kept as text and converted only in onRenderView, with 0 passed as the fallback
     * to parseFloat.
     */
    private String rating = "5.0";
    private int starNum = 5;
    private int starPadding;
    private int starSize;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLazRatingViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursion) {
        // A clone source of another type is ignored entirely, including the parent's fields.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXLazRatingViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, recursion);

        DXLazRatingViewWidgetNode join = (DXLazRatingViewWidgetNode) dxWidgetNode;
        this.rating = join.rating;
        this.starNum = join.starNum;
        this.starPadding = join.starPadding;
        this.starSize = join.starSize;
    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        // Each matching key sets one field; unmatched keys go to the parent. Only the star count
        // key has a default here (5), and it matches the field initializer.
        if (index == 5326032812654300529L) {
            this.starNum = value;
        } else if (index == -8244387190590941572L) {
            this.starPadding = value;
        } else if (index == 6473609907484585821L) {
            this.starSize = value;
        } else {
            super.onSetIntAttribute(index, value);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long index) {
        if (index == 5326032812654300529L) {
            return 5;
        }
        return super.getDefaultValueForIntAttr(index);
    }

    @Override
    public void onSetStringAttribute(long index, String value) {
        // The default "5.0" returned for this key in getDefaultValueForStringAttr equals the
        // field's initial value.
        if (index == 10074211481527115L) {
            this.rating = value;
        } else {
            super.onSetStringAttribute(index, value);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long index) {
        if (index == 10074211481527115L) {
            return "5.0";
        }
        return super.getDefaultValueForStringAttr(index);
    }

    @Override
    public View onCreateView(Context context) {
        // The constructor gets the values the node holds when the view is created. onRenderView
        // writes them again on every render.
        return new LazDxRatingView(context, starSize, starPadding, starNum, rating);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A reused view takes this node's settings, and its stars are made again from them.
        if (view instanceof LazDxRatingView) {
            LazDxRatingView ratingView = (LazDxRatingView) view;
            ratingView.mSize = starSize;
            ratingView.mPadding = starPadding;
            ratingView.mStarNum = starNum;
            // The text is parsed on every render, with 0 given as the fallback argument.
            ratingView.mRating = LazDxRatingView.parseFloat(rating, 0);
            // Old children are removed first, so init() starts from an empty view instead of
            // adding to the previous stars.
            ratingView.removeAllViews();
            ratingView.init();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object user) {
            return new DXLazRatingViewWidgetNode();
        }
    }
}
