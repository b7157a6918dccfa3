/*
 * RecyclerView whose fading edges are drawn by a FadingEdgeHelper in place of the platform's. init
 * creates the helper, loads its XML attributes, then turns off View's own fading through super
 * calls. From then on dispatchDraw hands drawing to the helper, and onSuperDraw keeps the original
 * child drawing available through the helper's callback interface. Fading-edge getters and setters
 * forward to the helper. Padding offsets widen the faded region over the padding whenever
 * clipToPadding is off.
 */
package com.global.seller.center.globalui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.base.view.FadingEdgeHelper;
import com.global.seller.center.globalui.base.view.FadingEdgeView;

public class FadingEdgeRecyclerView extends RecyclerView implements FadingEdgeView, FadingEdgeHelper.FadingEdgeViewCallback {

    /**
     * Still null while the RecyclerView constructor runs, because init only executes after super
     * returns. Overridden methods invoked during construction see null, hence the guards in
     * dispatchDraw and several getters and setters.
     */
    private FadingEdgeHelper fadingEdgeHelper;

    public FadingEdgeRecyclerView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public FadingEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FadingEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        fadingEdgeHelper = new FadingEdgeHelper(this);
        fadingEdgeHelper.readAttributes(context, attrs, defStyleAttr, 0);
        //把RecyclerView默认的边缘绘制关闭
        super.setFadingEdgeLength(0);
        // Calls go to super because this class's overrides would forward to the helper and change
        // its settings instead of disabling View's built-in fade.
        super.setVerticalFadingEdgeEnabled(false);
        super.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (fadingEdgeHelper == null) {
            // Reached only before init has assigned the helper.
            super.dispatchDraw(canvas);
        } else {
            // super.dispatchDraw is skipped on this branch; the children's own drawing is
            // reachable through onSuperDraw.
            fadingEdgeHelper.drawFadingEdges(canvas);
        }
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        // Widens View's protected method to public and returns View's value unchanged; the other
        // three strength getters do the same.
        return super.getBottomFadingEdgeStrength();
    }

    @Override
    public int getBottomPaddingOffset() {
        // A positive offset pushes the bottom of the fade region down by the bottom padding;
        // paddingBottom 24 gives 24.
        return getPaddingBottom();
    }

    @Override
    public int getFadingPaddingBottom() {
        return fadingEdgeHelper.getFadingPaddingBottom();
    }

    @Override
    public int getFadingPaddingEnd() {
        return fadingEdgeHelper.getFadingPaddingEnd();
    }

    @Override
    public int getFadingPaddingStart() {
        return fadingEdgeHelper.getFadingPaddingStart();
    }

    @Override
    public int getFadingPaddingTop() {
        return fadingEdgeHelper.getFadingPaddingTop();
    }

    @Override
    public int getHorizontalFadingEdgeLength() {
        // Reports no horizontal fade length until the helper exists.
        return fadingEdgeHelper != null ? fadingEdgeHelper.getHorizontalFadingEdgeLength() : 0;
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        return super.getLeftFadingEdgeStrength();
    }

    @Override
    public int getLeftPaddingOffset() {
        // A negative offset moves the left edge of the fade region leftward; paddingLeft 16 gives
        // -16, covering the padding strip.
        return -getPaddingLeft();
    }

    @Override
    public float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }

    @Override
    public int getRightPaddingOffset() {
        return getPaddingRight();
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    @Override
    public int getTopPaddingOffset() {
        return -getPaddingTop();
    }

    @Override
    public int getVerticalFadingEdgeLength() {
        return fadingEdgeHelper != null ? fadingEdgeHelper.getVerticalFadingEdgeLength() : 0;
    }

    @Override
    public boolean isHorizontalFadingEdgeEnabled() {
        return fadingEdgeHelper != null ? fadingEdgeHelper.isHorizontalFadingEdgeEnabled() : false;
    }

    @Override
    public boolean isPaddingOffsetRequired() {
        // View applies the padding offsets only when this is true. With clipToPadding on, children
        // are clipped at the padding, so no offset is needed.
        return !getClipToPadding();
    }

    @Override
    public boolean isVerticalFadingEdgeEnabled() {
        return fadingEdgeHelper != null ? fadingEdgeHelper.isVerticalFadingEdgeEnabled() : false;
    }

    @Override
    public void onSuperDraw(Canvas canvas) {
        // Calls RecyclerView's drawing directly, bypassing the dispatchDraw override above so it
        // does not route back into the helper.
        super.dispatchDraw(canvas);
    }

    @Override
    public void setAlwaysFading(boolean alwaysFading) {
        // This and the other unguarded setters forward straight to the helper, so they need a
        // fully constructed view.
        fadingEdgeHelper.setAlwaysFading(alwaysFading);
    }

    @Override
    public void setFadingAlpha(@IntRange(from = 0, to = 255) int startAlpha, @IntRange(from = 0, to = 255) int endAlpha) {
        // Both alphas use the 0 to 255 range.
        fadingEdgeHelper.setFadingAlpha(startAlpha, endAlpha);
    }

    @Override
    public void setFadingAlphas(@IntRange(from = 0, to = 255) int[] alphas, @FloatRange(from = 0, to = 1) float[] positions) {
        fadingEdgeHelper.setFadingAlphas(alphas, positions);
    }

    @Override
    public void setFadingEdgeGravity(int fadingEdgeGravity) {
        fadingEdgeHelper.setFadingEdgeGravity(fadingEdgeGravity);
    }

    @Override
    public void setFadingEdgeLength(int fadingEdgeLength) {
        // Guarded so that a call made during construction, before init runs, is ignored.
        if (fadingEdgeHelper != null) {
            fadingEdgeHelper.setFadingEdgeLength(fadingEdgeLength);
        }
    }

    @Override
    public void setFadingEndAlpha(@IntRange(from = 0, to = 255) int fadingAlpha) {
        fadingEdgeHelper.setFadingEndAlpha(fadingAlpha);
    }

    @Override
    public void setFadingPadding(int fadingPaddingStart, int fadingPaddingTop, int fadingPaddingEnd, int fadingPaddingBottom) {
        fadingEdgeHelper.setFadingPadding(fadingPaddingStart, fadingPaddingTop, fadingPaddingEnd, fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingBottom(int fadingPaddingBottom) {
        fadingEdgeHelper.setFadingPaddingBottom(fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingEnd(int fadingPaddingEnd) {
        fadingEdgeHelper.setFadingPaddingEnd(fadingPaddingEnd);
    }

    @Override
    public void setFadingPaddingHorizontal(int fadingPaddingHorizontal) {
        fadingEdgeHelper.setFadingPaddingHorizontal(fadingPaddingHorizontal);
    }

    @Override
    public void setFadingPaddingStart(int fadingPaddingStart) {
        fadingEdgeHelper.setFadingPaddingStart(fadingPaddingStart);
    }

    @Override
    public void setFadingPaddingTop(int fadingPaddingTop) {
        fadingEdgeHelper.setFadingPaddingTop(fadingPaddingTop);
    }

    @Override
    public void setFadingPaddingVertical(int fadingPaddingVertical) {
        fadingEdgeHelper.setFadingPaddingVertical(fadingPaddingVertical);
    }

    @Override
    public void setFadingStartAlpha(@IntRange(from = 0, to = 255) int fadingAlpha) {
        fadingEdgeHelper.setFadingStartAlpha(fadingAlpha);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        // Guarded like setFadingEdgeLength so that calls before init are dropped instead of
        // reaching a null helper.
        if (fadingEdgeHelper != null) {
            fadingEdgeHelper.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if (fadingEdgeHelper != null) {
            fadingEdgeHelper.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
        }
    }
}
