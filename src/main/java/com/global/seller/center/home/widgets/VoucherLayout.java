/*
 * Frame layout drawn as a ticket: rounded corners, a circular notch cut into the top and bottom
 * edges at the same distance from the left, and a vertical dashed line through both notches in the
 * current stroke color. Sizes come from styled attributes in init, using DEF_STYLE_RES as the
 * default style. The setters rebuild the shape model or dash effect and refresh the mask or
 * redraw. updateShapeMask recomputes the dash path whenever the base class rebuilds the mask and
 * when a setter changes the geometry.
 */
package com.global.seller.center.home.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.global.seller.center.globalui.base.view.ShapeableFrameLayout;
import com.global.seller.center.globalui.shape.edge.CircularEdgeTreatment;
import com.global.seller.center.home.R;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapePath;

public class VoucherLayout extends ShapeableFrameLayout {
    /**
     * Every constructor falls back to this style when no defStyleRes is supplied.
     */
    private static final int DEF_STYLE_RES = R.style.Widget_Daraz_VoucherLayout;
    private Path mDashPath;
    private Paint mDashPaint;
    private int mDashStrokeWidth;
    /**
     * These are float because DashPathEffect takes float intervals, though init reads them as
     * whole pixels.
     */
    private float mDashWidth, mDashGap;
    private int mCircleOffset;
    private int mCircleRadius;
    private int mCornerRadius;

    public VoucherLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0, DEF_STYLE_RES);
    }

    public VoucherLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, DEF_STYLE_RES);
    }

    public VoucherLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, DEF_STYLE_RES);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VoucherLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("RestrictedApi")
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mDashPath = new Path();
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.VoucherLayout, defStyleAttr, defStyleRes);
        mDashStrokeWidth = arr.getDimensionPixelSize(R.styleable.VoucherLayout_dashStrokeWidth, 0);
        // Both dash values default to 0; a zero dash width means no dashed line is drawn.
        mDashWidth = arr.getDimensionPixelSize(R.styleable.VoucherLayout_android_dashWidth, 0);
        mDashGap = arr.getDimensionPixelSize(R.styleable.VoucherLayout_android_dashGap, 0);
        mCircleOffset = arr.getDimensionPixelSize(R.styleable.VoucherLayout_circleOffset, 0);
        mCircleRadius = arr.getDimensionPixelSize(R.styleable.VoucherLayout_circleRadius, 0);
        mCornerRadius = arr.getDimensionPixelSize(R.styleable.VoucherLayout_cornerRadius, 0);
        arr.recycle();

        mDashPaint = new Paint();
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setAntiAlias(true);

        // A DashPathEffect's intervals are fixed when it is built, so setDash must create a new
        // one whenever width or gap changes.
        PathEffect effects = new DashPathEffect(new float[]{mDashWidth, mDashGap}, 0);
        mDashPaint.setPathEffect(effects);

        // The builder starts from the styled shape attributes and then overrides the corners and
        // both edges. The bottom edge is measured from its end because the shape path runs along
        // the bottom edge from right to left, which lines its notch up under the top one.
        shapeAppearanceModel = ShapeAppearanceModel.builder(context, attrs, defStyleAttr, defStyleRes)
                .setAllCorners(CornerFamily.ROUNDED, mCornerRadius)
                .setTopEdge(new CircleEdge(mCircleRadius, true, false, mCircleOffset))
                .setBottomEdge(new CircleEdge(mCircleRadius, true, true, mCircleOffset))
                .build();
    }

    @Override
    public void drawShape(Canvas canvas) {
        // The dash is drawn first, so the base class's shape drawing paints over it.
        drawDashLine(canvas);

        super.drawShape(canvas);
    }

    private void drawDashLine(Canvas canvas) {
        // Without a stroke color there is no dash; the color is picked for the current drawable
        // state, falling back to the default color.
        if (strokeColor == null) {
            return;
        }
        int color = strokeColor.getColorForState(getDrawableState(), strokeColor.getDefaultColor());
        if (mDashStrokeWidth <= 0 || mDashWidth <= 0 || color == Color.TRANSPARENT) {
            return;
        }

        mDashPaint.setStrokeWidth(mDashStrokeWidth);
        mDashPaint.setColor(color);

        canvas.drawPath(mDashPath, mDashPaint);
    }

    @Override
    public void updateShapeMask(int width, int height) {
        super.updateShapeMask(width, height);
        // Skipped before layout, when the size is 0, so the setters' call is harmless then. The x
        // position is the notch centre: the edge starts after the corner arc, plus half the stroke
        // inset. For example, offset 40, stroke 2 and corner 8 give x = 40 + 1 + 8 = 49, drawn
        // from paddingTop down to height minus paddingBottom.
        if (width > 0 && height > 0) {
            float halfStrokeWidth = strokeWidth / 2f;
            // rewind clears the old line while keeping the path's allocated storage.
            mDashPath.rewind();
            mDashPath.moveTo(mCircleOffset + halfStrokeWidth + mCornerRadius, getPaddingTop());
            mDashPath.lineTo(mCircleOffset + halfStrokeWidth + mCornerRadius, height - getPaddingBottom());
        }
    }

    public int getCircleOffset() {
        return mCircleOffset;
    }

    public int getCircleRadius() {
        return mCircleRadius;
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }

    public int getDashStrokeWidth() {
        return mDashStrokeWidth;
    }

    public void setCircleOffset(int circleOffset) {
        // Each CircleEdge captures radius and offset when built, so both edges are replaced. The
        // mask and dash path are then recomputed at the current size.
        if (mCircleOffset != circleOffset) {
            mCircleOffset = circleOffset;

            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setTopEdge(new CircleEdge(mCircleRadius, true, false, mCircleOffset))
                    .setBottomEdge(new CircleEdge(mCircleRadius, true, true, mCircleOffset))
                    .build();

            updateShapeMask(getWidth(), getHeight());
        }
    }

    public void setCircleRadius(int circleRadius) {
        if (mCircleRadius != circleRadius) {
            mCircleRadius = circleRadius;

            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setTopEdge(new CircleEdge(mCircleRadius, true, false, mCircleOffset))
                    .setBottomEdge(new CircleEdge(mCircleRadius, true, true, mCircleOffset))
                    .build();

            updateShapeMask(getWidth(), getHeight());
        }
    }

    @SuppressLint("RestrictedApi")
    public void setCornerRadius(int cornerRadius) {
        // Corner radius also moves the dash line, since its x includes mCornerRadius, so the mask
        // is refreshed here too.
        if (mCornerRadius != cornerRadius) {
            mCornerRadius = cornerRadius;

            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, mCornerRadius)
                    .build();

            updateShapeMask(getWidth(), getHeight());
        }
    }

    /**
     * Only redraws when something changed. The dash path itself is not rebuilt, because its
     * position does not depend on stroke width, dash width or gap.
     */
    public void setDash(int strokeWidth, float dashWidth, float dashGap) {
        boolean shouldInvalidate = false;
        if (mDashStrokeWidth != strokeWidth) {
            shouldInvalidate = true;
            mDashStrokeWidth = strokeWidth;
        }
        if (mDashWidth != dashWidth || mDashGap != dashGap) {
            shouldInvalidate = true;
            mDashWidth = dashWidth;
            mDashGap = dashGap;

            PathEffect effects = new DashPathEffect(new float[]{mDashWidth, mDashGap}, 0);
            mDashPaint.setPathEffect(effects);
        }

        if (shouldInvalidate) {
            invalidate();
        }
    }

    /**
     * 圆形缺口边，缺口中心距边起点（或终点，bottom 为 true 时）offset
     */
    public static class CircleEdge extends CircularEdgeTreatment {
        private final float offset;
        private final boolean bottom;

        public CircleEdge(float radius, boolean innerEdge, boolean bottom, float offset) {
            super(radius, innerEdge);
            this.offset = offset;
            this.bottom = bottom;
        }

        /**
         * The center passed in is ignored, and the notch is placed by offset instead. For an edge
         * of length 300 and offset 40, the top notch sits at 40 and the bottom notch at 300 - 40 =
         * 260 along its reversed path, so both are 40 from the left end.
         */
        @Override
        public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
            if (bottom) {
                super.getEdgePath(length, length - offset, interpolation, shapePath);
            } else {
                super.getEdgePath(length, offset, interpolation, shapePath);
            }
        }
    }
}
