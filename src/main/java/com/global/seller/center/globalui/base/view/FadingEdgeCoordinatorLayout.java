/*
 * Coordinator layout whose edges fade out through a FadingEdgeHelper instead of the platform's own
 * fading edges. Each constructor builds the helper, lets it read the layout attributes, and then
 * switches the built-in edges off. Drawing runs dispatchDraw → helper.drawFadingEdges →
 * onSuperDraw → CoordinatorLayout.dispatchDraw, so the children are drawn inside the helper's
 * layer before the edge masks go on. The fading-edge setters and getters forward to the helper.
 * The protected View metrics the helper needs are re-exposed as public methods of its callback
 * interface.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class FadingEdgeCoordinatorLayout extends CoordinatorLayout implements FadingEdgeView, FadingEdgeHelper.FadingEdgeViewCallback {
    /**
     * Null until initFadingEdge runs after the superclass constructor. The guarded overrides below
     * treat null as no fading and return 0 or false.
     */
    private FadingEdgeHelper fadingEdgeHelper;

    /**
     * 构造方法
     *
     * @param context
     */
    public FadingEdgeCoordinatorLayout(@NonNull Context context) {
        super(context);
        initFadingEdge(context, null, 0);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public FadingEdgeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFadingEdge(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public FadingEdgeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFadingEdge(context, attrs, defStyleAttr);
    }

    /**
     * 初始化函数
     *
     * @param context
     * @param defStyleAttr
     */
    private void initFadingEdge(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The helper needs this view as its callback for invalidation, geometry and the plain
        // drawing pass. Attributes are read with a defStyleRes of 0.
        fadingEdgeHelper = new FadingEdgeHelper(this);
        fadingEdgeHelper.readAttributes(context, attrs, defStyleAttr, 0);
        // disable the built-in fading edges, the helper draws them instead
        super.setFadingEdgeLength(0);
        // These calls go to super so they reach View's own implementations. The overrides in this
        // class would instead forward to the helper and change the gravity it just read; for
        // example, vertical false would clear the vertical bits.
        super.setVerticalFadingEdgeEnabled(false);
        super.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Without a helper, the plain coordinator drawing runs. Otherwise the helper calls
        // onSuperDraw itself, so super.dispatchDraw must not also be called here, or the children
        // would be drawn twice.
        if (fadingEdgeHelper == null) {
            super.dispatchDraw(canvas);
        } else {
            fadingEdgeHelper.drawFadingEdges(canvas);
        }
    }

    /**
     * 获取上边缘渐变强度
     *
     * @return
     */
    @Override
    public float getTopFadingEdgeStrength() {
        // Overridden only to make View's protected strength public for
        // FadingEdgeHelper.FadingEdgeViewCallback. The helper clamps the value to 0..1.
        return super.getTopFadingEdgeStrength();
    }

    /**
     * 获取下边缘渐变强度
     *
     * @return
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return super.getBottomFadingEdgeStrength();
    }

    /**
     * 获取左边缘渐变强度
     *
     * @return
     */
    @Override
    public float getLeftFadingEdgeStrength() {
        // The helper draws its start rectangle on the physical left and reads this value for it in
        // both layout directions.
        return super.getLeftFadingEdgeStrength();
    }

    /**
     * 获取右边缘渐变强度
     *
     * @return
     */
    @Override
    public float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }

    /**
     * 获取左侧padding偏移
     *
     * @return
     */
    @Override
    public int getLeftPaddingOffset() {
        // Negative, so adding it to getPaddingLeft() in the helper gives 0. This stretches the
        // fade area out to the view's left edge when padding is not clipped.
        return -getPaddingLeft();
    }

    /**
     * 获取顶部padding偏移
     *
     * @return
     */
    @Override
    public int getTopPaddingOffset() {
        return -getPaddingTop();
    }

    /**
     * 获取右侧padding偏移
     *
     * @return
     */
    @Override
    public int getRightPaddingOffset() {
        // Positive, so the helper moves its right bound back out by the right padding. For
        // example, width 300 and paddingRight 16: a right bound of 284 becomes 300, relative to
        // scrollX.
        return getPaddingRight();
    }

    /**
     * 获取底部padding偏移
     *
     * @return
     */
    @Override
    public int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    @Override
    public void onSuperDraw(Canvas canvas) {
        // Called by the helper between saveLayer and the edge masks. It must draw the children
        // only and must not re-enter dispatchDraw.
        super.dispatchDraw(canvas);
    }

    /**
     * 判断是否需要padding偏移
     */
    @Override
    public boolean isPaddingOffsetRequired() {
        // The fade covers the padding only when children may draw there (clipToPadding false); the
        // helper then applies the four offsets above. The version check guards getClipToPadding,
        // which ViewGroup gained in Lollipop.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !getClipToPadding();
    }

    @Override
    public void setAlwaysFading(boolean alwaysFading) {
        // This setter and the other unguarded ones forward without a null check, so they rely on
        // the helper existing once construction has finished.
        fadingEdgeHelper.setAlwaysFading(alwaysFading);
    }

    @Override
    public void setFadingAlpha(@IntRange(from = 0, to = 255) int startAlpha, @IntRange(from = 0, to = 255) int endAlpha) {
        fadingEdgeHelper.setFadingAlpha(startAlpha, endAlpha);
    }

    @Override
    public void setFadingAlphas(@IntRange(from = 0, to = 255) int[] alphas, @FloatRange(from = 0.0f, to = 1.0f) float[] positions) {
        fadingEdgeHelper.setFadingAlphas(alphas, positions);
    }

    @Override
    public void setFadingEdgeGravity(int gravity) {
        fadingEdgeHelper.setFadingEdgeGravity(gravity);
    }

    @Override
    public void setFadingEdgeLength(int length) {
        // Guarded because the helper is null until initFadingEdge runs; any call before that is
        // dropped.
        if (fadingEdgeHelper != null) {
            fadingEdgeHelper.setFadingEdgeLength(length);
        }
    }

    @Override
    public void setFadingEndAlpha(@IntRange(from = 0, to = 255) int endAlpha) {
        fadingEdgeHelper.setFadingEndAlpha(endAlpha);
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
    public void setFadingStartAlpha(@IntRange(from = 0, to = 255) int startAlpha) {
        fadingEdgeHelper.setFadingStartAlpha(startAlpha);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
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

    @Override
    public int getHorizontalFadingEdgeLength() {
        // With no helper there is no fading length to report, so 0 is returned.
        if (fadingEdgeHelper != null) {
            return fadingEdgeHelper.getHorizontalFadingEdgeLength();
        }
        return 0;
    }

    @Override
    public int getVerticalFadingEdgeLength() {
        if (fadingEdgeHelper != null) {
            return fadingEdgeHelper.getVerticalFadingEdgeLength();
        }
        return 0;
    }

    @Override
    public int getFadingPaddingBottom() {
        // Fading paddings are extra insets in pixels by which the helper moves each drawn fade
        // rectangle inward.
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
    public boolean isHorizontalFadingEdgeEnabled() {
        if (fadingEdgeHelper != null) {
            return fadingEdgeHelper.isHorizontalFadingEdgeEnabled();
        }
        return false;
    }

    @Override
    public boolean isVerticalFadingEdgeEnabled() {
        if (fadingEdgeHelper != null) {
            return fadingEdgeHelper.isVerticalFadingEdgeEnabled();
        }
        return false;
    }
}
