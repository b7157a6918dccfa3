/*
 * Draws fading edges for a host view by masking content that has already been drawn.
 * drawFadingEdges opens an offscreen layer, lets the host draw through onSuperDraw, then paints
 * alpha-only gradients with a DST_OUT paint so each gradient erases the content beneath it. The
 * gravity bits pick which edges fade; length times each edge's strength sets how far. Host
 * padding, scroll and bounds plus the extra fading paddings set where. The paint, matrix and
 * shader are created lazily by setUpPaint once a gravity and a positive length are both known, and
 * updateShader rebuilds the shader when the alpha settings change. Setters that change state ask
 * the host to invalidate, and all geometry is pulled through FadingEdgeViewCallback.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class FadingEdgeHelper implements FadingEdgeView {
    /**
     * The host view: it supplies geometry and strengths and performs the undecorated drawing.
     */
    private final FadingEdgeViewCallback callback;
    /**
     * 绘制渐变需要使用的paint
     */
    public Paint paint;
    /**
     * 边缘渐变的纹理
     */
    public Shader shader;
    /**
     * 渐变着色器的比例
     */
    public Matrix gradientMatrix;
    /**
     * Holds only relative-horizontal and vertical gravity bits when set through
     * setFadingEdgeGravity; readAttributes stores the attribute value unmasked.
     */
    public int fadingEdgeGravity = 0;
    /**
     * 渐变颜色数组
     */
    public int[] stopColors;
    /**
     * 渐变比例
     */
    public float[] stopPositions;
    /**
     * 是否始终显示渐变
     */
    private boolean alwaysFading = false;
    /**
     * 渐变起始透明度
     */
    private int startAlpha = 255;
    /**
     * 渐变结束透明度
     */
    private int endAlpha = 0;
    /**
     * 渐变长度
     */
    private int fadingEdgeLength;

    /**
     * Fading padding
     */
    private int fadingPaddingStart;
    /**
     * Extra inset in pixels added to the host padding for the matching edge, applied only when
     * that edge is drawn. readAttributes clamps these to 0, while setFadingPadding stores any
     * value.
     */
    private int fadingPaddingTop;
    private int fadingPaddingEnd;
    private int fadingPaddingBottom;
    /**
     * 画笔是否已创建
     */
    private boolean paintCreated = false;
    /**
     * Shader flag
     */
    private boolean shaderDirty = false;

    public FadingEdgeHelper(FadingEdgeViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 更新着色器
     */
    private void updateShader() {
        // paint not exits
        if (!paintCreated || !shaderDirty) {
            // Without a paint there is nothing to attach the shader to, and the dirty flag avoids
            // rebuilding an unchanged shader.
            return;
        }
        shaderDirty = false;
        //now alphas is not null and positions is not null
        if (hasCustomStops()) {
            // The gradient runs one unit down the y axis from (0,0); drawFadingEdges scales it per
            // edge. Colors are alpha-only (alpha << 24, RGB 0), so startAlpha 255 gives
            // 0xFF000000, and under DST_OUT only the alpha matters. CLAMP keeps the last stop's
            // alpha beyond the gradient's end.
            shader = new LinearGradient(0, 0, 0, 1, stopColors, stopPositions, Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(0, 0, 0, 1, startAlpha << 24, endAlpha << 24, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
    }

    /**
     * 设置渐变画笔
     */
    private void setUpPaint() {
        // Created once. It needs both a gravity and a positive length, which is why
        // setFadingEdgeGravity, setFadingEdgeLength and readAttributes each retry it.
        if (paintCreated || !hasGravity() || fadingEdgeLength <= 0) {
            return;
        }
        paintCreated = true;
        shaderDirty = true;
        paint = new Paint();
        gradientMatrix = new Matrix();
        shaderDirty = true;
        updateShader();
        // DST_OUT keeps destination pixels scaled by (1 − source alpha). Alpha 255 erases fully
        // and 0 leaves the content as drawn, so startAlpha is the amount removed at the very edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * 是否具备渐变边缘属性 ，即需要具备边缘渐变规则属性
     *
     * @return
     */
    private boolean hasGravity() {
        // True if any vertical bit or any relative-horizontal bit is set; the relative mask
        // includes the layout-direction flag.
        return (fadingEdgeGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != 0 || (fadingEdgeGravity & Gravity.VERTICAL_GRAVITY_MASK) != 0;
    }

    /**
     * 是否具备自定义着色
     *
     * @return
     */
    private boolean hasCustomStops() {
        // Custom stops are in use only while both arrays are set, and setFadingAlpha clears them.
        return stopColors != null && stopPositions != null;
    }

    /**
     * 绘制渐变
     */
    public void drawFadingEdges(Canvas canvas) {
        //layout direction
        int layoutDirection = callback.getLayoutDirection();
        //Whether to draw the top edge
        boolean drawTop = (fadingEdgeGravity & Gravity.TOP) == Gravity.TOP;
        //Whether to draw the bottom edge
        boolean drawBottom = (fadingEdgeGravity & Gravity.BOTTOM) == Gravity.BOTTOM;
        //Whether to draw the left edge
        boolean drawStart;
        //Whether to draw the right edge
        boolean drawEnd;

        // drawStart and drawEnd mean the physical left and right edges. In RTL the START bit
        // selects the right edge and END the left one.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            drawEnd = (fadingEdgeGravity & Gravity.START) == Gravity.START;
            drawStart = (fadingEdgeGravity & Gravity.END) == Gravity.END;
        } else {
            drawEnd = (fadingEdgeGravity & Gravity.END) == Gravity.END;
            drawStart = (fadingEdgeGravity & Gravity.START) == Gravity.START;
        }

        //no fading edge length
        if (fadingEdgeLength == 0 || (!drawTop && !drawBottom && !drawStart && !drawEnd)) {
            // A zero length, or no requested edge, draws the host unchanged without a layer. This
            // path also runs before the paint exists.
            callback.onSuperDraw(canvas);
            return;
        }


        //Check the fade length is applicable
        float alphaTop = 0f;
        float alphaBottom = 0f;
        float alphaStart = 0f;
        float alphaEnd = 0f;

        if (drawTop) {
            // Strength is clamped to 0..1, with alwaysFading forcing 1. An edge is kept only if
            // its gradient spans more than one pixel: length 40 and strength 0.02 give 0.8, so
            // that edge is skipped. A negative length fails this test on every edge.
            alphaTop = alwaysFading ? 1 : Math.max(0f, Math.min(1f, callback.getTopFadingEdgeStrength()));
            drawTop = alphaTop * fadingEdgeLength > 1;
        }
        if (drawBottom) {
            alphaBottom = alwaysFading ? 1 : Math.max(0f, Math.min(1f, callback.getBottomFadingEdgeStrength()));
            drawBottom = alphaBottom * fadingEdgeLength > 1;
        }
        if (drawStart) {
            alphaStart = alwaysFading ? 1 : Math.max(0f, Math.min(1f, callback.getLeftFadingEdgeStrength()));
            drawStart = alphaStart * fadingEdgeLength > 1;
        }
        if (drawEnd) {
            alphaEnd = alwaysFading ? 1 : Math.max(0f, Math.min(1f, callback.getRightFadingEdgeStrength()));
            drawEnd = alphaEnd * fadingEdgeLength > 1;
        }

        //Check again
        if (!drawTop && !drawBottom && !drawStart && !drawEnd) {
            // All edges may have been dropped by the strength test, in which case no layer is
            // needed.
            callback.onSuperDraw(canvas);
            return;
        }

        // Padding left
        int paddingLeft = callback.getPaddingLeft();
        // Padding top
        int paddingTop = callback.getPaddingTop();
        // Padding right
        int paddingRight = callback.getPaddingRight();
        // Padding bottom
        int paddingBottom = callback.getPaddingBottom();

        //ScrollX
        final int scrollX = callback.getScrollX();
        //ScrollY
        final int scrollY = callback.getScrollY();

        //View bounds
        final int left = callback.getLeft();
        final int top = callback.getTop();
        final int right = callback.getRight();
        final int bottom = callback.getBottom();

        final int viewWidth = right - left;
        final int viewHeight = bottom - top;

        // padding offset
        boolean isPaddingOffsetRequired = callback.isPaddingOffsetRequired();
        // The host offsets cancel the left and top padding and re-add the right and bottom
        // padding. With clipToPadding off, the fade therefore starts at the view's own edges.
        if (isPaddingOffsetRequired) {
            paddingLeft += callback.getLeftPaddingOffset();
            paddingTop += callback.getTopPaddingOffset();
        }

        // fading padding
        if (drawTop) {
            // Fading paddings move only the edges actually drawn. In RTL the left side takes
            // fadingPaddingEnd and the right side fadingPaddingStart, matching the relative
            // meaning of start and end.
            paddingTop += fadingPaddingTop;
        }
        if (drawBottom) {
            paddingBottom += fadingPaddingBottom;
        }
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if (drawStart) {
                paddingLeft += fadingPaddingEnd;
            }
            if (drawEnd) {
                paddingRight += fadingPaddingStart;
            }
        } else {
            if (drawStart) {
                paddingLeft += fadingPaddingStart;
            }
            if (drawEnd) {
                paddingRight += fadingPaddingEnd;
            }
        }

        // Fade bounds are in the host's scrolled canvas coordinates: left2 = scrollX +
        // paddingLeft, right2 = scrollX + width − paddingRight. For example, width 300, scrollX 0,
        // padding 16 on each side and fading padding 0 give 16..284; with the offsets applied this
        // becomes 0..300.
        int left2 = scrollX + paddingLeft;
        int right2 = left2 + viewWidth - paddingRight - paddingLeft;
        int top2 = scrollY + paddingTop;
        int bottom2 = top2 + viewHeight - paddingBottom - paddingTop;
        if (isPaddingOffsetRequired) {
            right2 += callback.getRightPaddingOffset();
            bottom2 += callback.getBottomPaddingOffset();
        }

        //Fading edge length, halved when opposite edges would overlap
        int fadingLength = fadingEdgeLength;
        // If opposite fades would overlap, both use half the inner size: top2 0, bottom2 100 and
        // length 60 give 60 > 40, so the length becomes 50. The horizontal check uses the possibly
        // reduced value, and that shared result sizes all four rectangles. The shader keeps its
        // full length, so a shortened rectangle shows only the first part of the ramp.
        if (drawTop && drawBottom && top2 + fadingLength > bottom2 - fadingLength) {
            fadingLength = (bottom2 - top2) / 2;
        }
        if (drawStart && drawEnd && left2 + fadingLength > right2 - fadingLength) {
            fadingLength = (right2 - left2) / 2;
        }

        // The layer spans the host's visible area, so DST_OUT erases only what the host draws into
        // it and not the parent's pixels; restoreToCount then composites the layer. Before
        // Lollipop, the overload with ALL_SAVE_FLAG is used.
        int saveCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                canvas.saveLayer(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight, null) :
                canvas.saveLayer(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight, null, Canvas.ALL_SAVE_FLAG);

        //Draw View
        callback.onSuperDraw(canvas);

        if (drawTop) {
            // The unit gradient is stretched to length × strength, so a weaker edge gives a
            // shorter ramp. For example, length 40 and strength 0.5 give full startAlpha at top2,
            // fading to endAlpha 20 px down.
            gradientMatrix.setScale(1, fadingEdgeLength * alphaTop);
            gradientMatrix.postTranslate(left2, top2);
            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);

            canvas.drawRect(left2, top2, right2, top2 + fadingLength, paint);
        }

        if (drawBottom) {
            gradientMatrix.setScale(1, fadingEdgeLength * alphaBottom);
            // Rotating 180° flips the ramp so it starts at bottom2 and runs upward.
            gradientMatrix.postRotate(180);
            gradientMatrix.postTranslate(left2, bottom2);
            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);

            canvas.drawRect(left2, bottom2 - fadingLength, right2, bottom2, paint);
        }


        if (drawStart) {
            gradientMatrix.setScale(1, fadingEdgeLength * alphaStart);
            // A −90° rotation maps (0, y) to (y, 0), so the ramp runs rightward from left2. The
            // +90° rotation below maps (0, y) to (−y, 0), so that ramp runs leftward from right2.
            gradientMatrix.postRotate(-90);
            gradientMatrix.postTranslate(left2, top2);

            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);
            canvas.drawRect(left2, top2, left2 + fadingLength, bottom2, paint);

        }

        if (drawEnd) {
            gradientMatrix.setScale(1, fadingEdgeLength * alphaEnd);
            gradientMatrix.postRotate(90);
            gradientMatrix.postTranslate(right2, top2);

            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);
            canvas.drawRect(right2 - fadingLength, top2, right2, bottom2, paint);

        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The loop visits only the attributes actually present, via getIndexCount and getIndex.
        // Fields not set in XML or styles keep their defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FadingEdgeHelper, defStyleAttr, defStyleRes);
        final int aCount = a.getIndexCount();

        // −1 marks a padding attribute as unset, so a negative dimension in XML is treated the
        // same way.
        int fadingPadding = -1;
        int fadingPaddingHorizontal = -1;
        int fadingPaddingVertical = -1;
        int fadingPaddingTop = -1;
        int fadingPaddingBottom = -1;
        int fadingPaddingStart = -1;
        int fadingPaddingEnd = -1;

        for (int aCursor = 0; aCursor < aCount; aCursor++) {
            int aIndex = a.getIndex(aCursor);
            if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPadding) {
                fadingPadding = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPaddingHorizontal) {
                fadingPaddingHorizontal = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPaddingVertical) {
                fadingPaddingVertical = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPaddingTop) {
                fadingPaddingTop = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPaddingBottom) {
                fadingPaddingBottom = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPaddingStart) {
                fadingPaddingStart = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingPaddingEnd) {
                fadingPaddingEnd = a.getDimensionPixelSize(aIndex, -1);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingEdgeGravity) {
                fadingEdgeGravity = a.getInt(aIndex, 0);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingStartAlpha) {
                // Fractions are read with base 1: "50%" gives 0.5, which becomes an alpha of 127
                // after truncation.
                startAlpha = (int) (255 * a.getFraction(aIndex, 1, 1, 1f));
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_fadingEndAlpha) {
                endAlpha = (int) (255 * a.getFraction(aIndex, 1, 1, 0f));
            } else if (aIndex == R.styleable.FadingEdgeHelper_android_fadingEdgeLength) {
                fadingEdgeLength = a.getDimensionPixelSize(aIndex, 0);
            } else if (aIndex == R.styleable.FadingEdgeHelper_fe_alwaysFading) {
                alwaysFading = a.getBoolean(aIndex, false);
            }
        }
        // Tried after the loop so that gravity and length are both known. Paddings play no part in
        // the paint, so they are resolved afterwards.
        setUpPaint();
        // recycle
        a.recycle();

        // fe_fadingPadding overrides every side. Otherwise the horizontal and vertical values
        // override their own sides, and single-side values apply only when neither is set; for
        // example, horizontal 8 px with start 4 px gives start 8.
        if (fadingPadding >= 0) {
            fadingPaddingStart = fadingPaddingTop = fadingPaddingEnd = fadingPaddingBottom = fadingPadding;
        } else {
            if (fadingPaddingHorizontal >= 0) {
                fadingPaddingStart = fadingPaddingHorizontal;
                fadingPaddingEnd = fadingPaddingHorizontal;
            }
            if (fadingPaddingVertical >= 0) {
                fadingPaddingTop = fadingPaddingVertical;
                fadingPaddingBottom = fadingPaddingVertical;
            }
        }

        // Sides still at −1 (unset) become 0.
        this.fadingPaddingStart = Math.max(0, fadingPaddingStart);
        this.fadingPaddingTop = Math.max(0, fadingPaddingTop);
        this.fadingPaddingEnd = Math.max(0, fadingPaddingEnd);
        this.fadingPaddingBottom = Math.max(0, fadingPaddingBottom);
    }

    @Override
    public int getFadingPaddingBottom() {
        return fadingPaddingBottom;
    }

    @Override
    public int getFadingPaddingEnd() {
        return fadingPaddingEnd;
    }

    @Override
    public int getFadingPaddingStart() {
        return fadingPaddingStart;
    }

    @Override
    public int getFadingPaddingTop() {
        return fadingPaddingTop;
    }

    @Override
    public int getHorizontalFadingEdgeLength() {
        // Both axes share one length, and an axis without gravity bits reports 0.
        return isHorizontalFadingEdgeEnabled() ? fadingEdgeLength : 0;
    }

    @Override
    public int getVerticalFadingEdgeLength() {
        return isVerticalFadingEdgeEnabled() ? fadingEdgeLength : 0;
    }

    @Override
    public boolean isHorizontalFadingEdgeEnabled() {
        final int start = Gravity.HORIZONTAL_GRAVITY_MASK;
        // Relative START and END are resolved to LEFT and RIGHT for the current direction before
        // the horizontal bits are tested.
        int gravity = Gravity.getAbsoluteGravity(fadingEdgeGravity, callback.getLayoutDirection());
        return (gravity & start) != 0;
    }

    @Override
    public boolean isVerticalFadingEdgeEnabled() {
        final int start = Gravity.VERTICAL_GRAVITY_MASK;
        int gravity = fadingEdgeGravity;
        return (gravity & start) != 0;
    }

    @Override
    public void setAlwaysFading(boolean alwaysFading) {
        // An unchanged value causes no redraw.
        if (this.alwaysFading == alwaysFading) {
            return;
        }
        this.alwaysFading = alwaysFading;
        callback.invalidate();
    }

    @Override
    public void setFadingAlpha(@IntRange(from = 0, to = 255) int startAlpha, @IntRange(from = 0, to = 255) int endAlpha) {
        // Skipped only when both alphas match and no custom stops are active. Otherwise the range
        // check runs, custom stops are dropped and the two-alpha gradient is rebuilt.
        if (this.startAlpha == startAlpha && this.endAlpha == endAlpha && !hasCustomStops()) {
            return;
        }
        if (startAlpha < 0 || startAlpha > 255 || endAlpha < 0 || endAlpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        this.stopColors = null;
        this.stopPositions = null;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        shaderDirty = true;
        updateShader();
        callback.invalidate();
    }

    @Override
    public void setFadingAlphas(@IntRange(from = 0, to = 255) int[] alphas, @FloatRange(from = 0.0f, to = 1.0f) float[] positions) {
        // A null array counts as length 0. Both arrays empty or null clears the custom stops and
        // returns to the start and end alphas.
        final int alphasLength = alphas == null ? 0 : alphas.length;
        final int positionLength = positions == null ? 0 : positions.length;
        // length not equals
        if (alphasLength != positionLength) {
            throw new IllegalArgumentException("alphas position length must equals.");
        }
        // remove
        if (alphasLength == 0) {
            this.stopColors = null;
            this.stopPositions = null;
        } else {
            stopColors = new int[alphasLength];
            for (int i = 0; i < alphasLength; i++) {
                int alpha = alphas[i];
                if (alpha < 0 || alpha > 255) {
                    throw new IllegalArgumentException("alpha must be between 0 and 255.");
                }
                // Each alpha becomes an alpha-only color. Positions are kept by reference, so a
                // later shader rebuild reads the caller's array.
                this.stopColors[i] = alpha << 24;
            }
            this.stopPositions = positions;
        }
        shaderDirty = true;
        updateShader();
        callback.invalidate();
    }

    @Override
    public void setFadingEdgeGravity(int gravity) {
        // Bits outside the relative-horizontal and vertical masks are dropped. Paint setup is
        // tried only for a non-zero gravity, and a zero gravity makes drawFadingEdges draw the
        // host unchanged.
        int g = gravity & (Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK);
        if (fadingEdgeGravity == g) {
            return;
        }
        this.fadingEdgeGravity = g;
        if (g != 0) {
            setUpPaint();
        }
        callback.invalidate();
    }

    @Override
    public void setFadingEdgeLength(int fadingEdgeLength) {
        // Stored and invalidated even when unchanged. A length of 0 or less turns fading off in
        // drawFadingEdges.
        this.fadingEdgeLength = fadingEdgeLength;
        if (fadingEdgeLength > 0) {
            setUpPaint();
        }
        callback.invalidate();
    }

    @Override
    public void setFadingEndAlpha(@IntRange(from = 0, to = 255) int endAlpha) {
        setFadingAlpha(startAlpha, endAlpha);
    }

    @Override
    public void setFadingPadding(int fadingPaddingStart, int fadingPaddingTop, int fadingPaddingEnd, int fadingPaddingBottom) {
        // Values are stored as given, without the clamp that readAttributes applies. The host is
        // invalidated only if at least one side changed.
        boolean needToInvalidate = false;
        if (this.fadingPaddingStart != fadingPaddingStart) {
            this.fadingPaddingStart = fadingPaddingStart;
            needToInvalidate = true;
        }
        if (this.fadingPaddingTop != fadingPaddingTop) {
            this.fadingPaddingTop = fadingPaddingTop;
            needToInvalidate = true;
        }
        if (this.fadingPaddingEnd != fadingPaddingEnd) {
            this.fadingPaddingEnd = fadingPaddingEnd;
            needToInvalidate = true;
        }
        if (this.fadingPaddingBottom != fadingPaddingBottom) {
            this.fadingPaddingBottom = fadingPaddingBottom;
            needToInvalidate = true;
        }
        if (needToInvalidate) {
            callback.invalidate();
        }
    }

    @Override
    public void setFadingPaddingBottom(int fadingPaddingBottom) {
        // Single-side setters pass the current values for the other three sides.
        setFadingPadding(fadingPaddingStart, fadingPaddingTop, fadingPaddingEnd, fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingEnd(int fadingPaddingEnd) {
        setFadingPadding(fadingPaddingStart, fadingPaddingTop, fadingPaddingEnd, fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingHorizontal(int fadingPaddingHorizontal) {
        setFadingPadding(fadingPaddingHorizontal, fadingPaddingTop, fadingPaddingHorizontal, fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingStart(int fadingPaddingStart) {
        setFadingPadding(fadingPaddingStart, fadingPaddingTop, fadingPaddingEnd, fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingTop(int fadingPaddingTop) {
        setFadingPadding(fadingPaddingStart, fadingPaddingTop, fadingPaddingEnd, fadingPaddingBottom);
    }

    @Override
    public void setFadingPaddingVertical(int fadingPaddingVertical) {
        setFadingPadding(fadingPaddingStart, fadingPaddingVertical, fadingPaddingEnd, fadingPaddingVertical);
    }

    @Override
    public void setFadingStartAlpha(@IntRange(from = 0, to = 255) int startAlpha) {
        setFadingAlpha(startAlpha, endAlpha);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        // Enabling ORs in the horizontal mask, and disabling keeps only the vertical bits.
        // setFadingEdgeGravity then masks and applies the result.
        if (horizontalFadingEdgeEnabled) {
            setFadingEdgeGravity(fadingEdgeGravity | Gravity.HORIZONTAL_GRAVITY_MASK);
        } else {
            setFadingEdgeGravity(fadingEdgeGravity & Gravity.VERTICAL_GRAVITY_MASK);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        // Enabling ORs in the vertical mask, and disabling keeps only the relative-horizontal
        // bits.
        if (verticalFadingEdgeEnabled) {
            setFadingEdgeGravity(fadingEdgeGravity | Gravity.VERTICAL_GRAVITY_MASK);
        } else {
            setFadingEdgeGravity(fadingEdgeGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        }
    }

    /**
     * A source-only marker annotation with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityFlag {
    }

    /**
     * The host abstraction the helper reads geometry from and draws through. Implementations
     * forward to the View methods named below.
     */
    public interface FadingEdgeViewCallback {
        /**
         * Calls View#invalidate()
         */
        void invalidate();

        /**
         * Calls the default draw
         *
         * @param canvas
         */
        void onSuperDraw(Canvas canvas);

        /**
         * @return ViewCompat#getLayoutDirection()
         */
        int getLayoutDirection();

        /**
         * @return the strength, from 0.0f to 1.0f, of the top fading edge of the view
         */
        float getTopFadingEdgeStrength();

        /**
         * @return the strength, from 0.0f to 1.0f, of the bottom fading edge of the view
         */
        float getBottomFadingEdgeStrength();

        /**
         * @return the strength, from 0.0f to 1.0f, of the left fading edge of the view
         */
        float getLeftFadingEdgeStrength();

        /**
         * @return the strength, from 0.0f to 1.0f, of the right fading edge of the view
         */
        float getRightFadingEdgeStrength();

        /**
         * @return the padding left in pixels
         */
        int getPaddingLeft();

        /**
         * @return the padding top in pixels
         */
        int getPaddingTop();

        /**
         * @return the padding right in pixels
         */
        int getPaddingRight();

        /**
         * @return the padding bottom in pixels
         */
        int getPaddingBottom();

        /**
         * @return {@link View#getScrollX()}
         */
        int getScrollX();

        /**
         * @return {@link View#getScrollY()}
         */
        int getScrollY();

        /**
         * @return the left of this view's location within its parent.
         */
        int getLeft();

        /**
         * @return the top of this view's location within its parent.
         */
        int getTop();

        /**
         * @return the right of this view's location within its parent.
         */
        int getRight();

        /**
         * @return the bottom of this view's location within its parent.
         */
        int getBottom();

        /**
         * @return {@link View#isPaddingOffsetRequired()}
         */
        boolean isPaddingOffsetRequired();

        /**
         * @return {@link View#getLeftPaddingOffset()}
         */
        int getLeftPaddingOffset();

        /**
         * @return {@link View#getTopPaddingOffset()}
         */
        int getTopPaddingOffset();

        /**
         * @return {@link View#getRightPaddingOffset()}
         */
        int getRightPaddingOffset();

        /**
         * @return {@link View#getBottomPaddingOffset()}
         */
        int getBottomPaddingOffset();

    }
}
