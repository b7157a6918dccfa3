/*
 * Declares the contract for a view that fades its edges. Callers turn horizontal and vertical
 * fading on or off, and set the fade length, its gravity and the fading padding on each side.
 * Opacity is set either as a start and end alpha pair or as a list of alpha stops with positions.
 * setAlwaysFading is a separate flag, and no implementation is given here.
 */
package com.global.seller.center.globalui.base.view;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

public interface FadingEdgeView {

    int getFadingPaddingBottom();

    int getFadingPaddingEnd();

    int getFadingPaddingStart();

    int getFadingPaddingTop();

    int getHorizontalFadingEdgeLength();

    int getVerticalFadingEdgeLength();

    boolean isHorizontalFadingEdgeEnabled();

    boolean isVerticalFadingEdgeEnabled();

    void setAlwaysFading(boolean alwaysFading);

    void setFadingAlpha(@IntRange(from = 0L, to = 255L) int startAlpha, @IntRange(from = 0L, to = 255L) int endAlpha);

    /**
     * Alpha stops are limited to 0–255 and positions to 0.0–1.0 by the annotations.
     */
    void setFadingAlphas(@IntRange(from = 0L, to = 255L) int[] alphas, @FloatRange(from = 0.0D, to = 1.0D) float[] positions);

    void setFadingEdgeGravity(int gravity);

    void setFadingEdgeLength(int length);

    void setFadingEndAlpha(@IntRange(from = 0L, to = 255L) int alpha);

    void setFadingPadding(int start, int top, int end, int bottom);

    void setFadingPaddingBottom(int padding);

    void setFadingPaddingEnd(int padding);

    void setFadingPaddingHorizontal(int padding);

    void setFadingPaddingStart(int padding);

    void setFadingPaddingTop(int padding);

    void setFadingPaddingVertical(int padding);

    void setFadingStartAlpha(@IntRange(from = 0L, to = 255L) int alpha);

    void setHorizontalFadingEdgeEnabled(boolean enabled);

    void setVerticalFadingEdgeEnabled(boolean enabled);
}
