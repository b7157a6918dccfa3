/*
 * Clips its children to a Material shape and can stroke the shape's outline. The constructor reads
 * the stroke colour and width from ShapeableImageView's styleable attributes and builds the shape
 * model from the same attributes. onSizeChanged calls updateShapeMask, which turns the model into
 * path inside the padding and builds maskPath from that path plus the whole view rectangle.
 * dispatchDraw draws the children into an offscreen layer, erases with DST_OUT the area outside
 * the shape that the even-odd mask covers, and then strokes the outline on top through drawShape.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

/**
 * A frame layout clipped to its shape appearance model, with the shape's outline stroked in
 * strokeColor at strokeWidth (read from the shapeAppearance, strokeColor and strokeWidth attributes).
 */
public class ShapeableFrameLayout extends FrameLayout {

    /**
     * A new model takes effect only after updateShapeMask recomputes the paths; the stroke colour
     * and width are read on each draw.
     */
    protected ShapeAppearanceModel shapeAppearanceModel;
    protected ColorStateList strokeColor;
    protected float strokeWidth;

    /**
     * These buffers are reused on every size change and draw, so drawing allocates no new paths,
     * rects or paints.
     */
    private final ShapeAppearancePathProvider pathProvider = ShapeAppearancePathProvider.getInstance();
    private final RectF destination = new RectF();
    private final Path path = new Path();
    private final Path maskPath = new Path();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeableFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.google.android.material.R.styleable.ShapeableImageView, defStyleAttr, defStyleRes);
        strokeColor = a.getColorStateList(com.google.android.material.R.styleable.ShapeableImageView_strokeColor);
        // The width is read in whole pixels and is 0 when the attribute is absent, which makes
        // drawShape skip the stroke.
        strokeWidth = a.getDimensionPixelSize(com.google.android.material.R.styleable.ShapeableImageView_strokeWidth, 0);
        a.recycle();
        shapeAppearanceModel = ShapeAppearanceModel.builder(context, attrs, defStyleAttr, defStyleRes).build();

        clearPaint.setColor(Color.WHITE);
        // DST_OUT removes destination pixels wherever this paint draws; only its alpha matters, so
        // any opaque colour such as white works.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShapeMask(w, h);
    }

    /** Recomputes the shape path and the mask outside it for a view of the given size. */
    public void updateShapeMask(int width, int height) {
        // The shape is fitted to the padded box: a 200x100 view with 10px padding on every side
        // gets a shape spanning (10,10) to (190,90), and the padding band lies outside the shape,
        // so it is erased too.
        destination.set(getPaddingLeft(), getPaddingTop(),
                width - getPaddingRight(), height - getPaddingBottom());
        pathProvider.calculatePath(shapeAppearanceModel, 1f, destination, path);
        maskPath.rewind();
        maskPath.addPath(path);
        // Adding the whole view rectangle to the shape path, together with the even-odd fill set
        // in dispatchDraw, makes the mask cover exactly the area outside the shape, because the
        // inside is covered twice and so counts as unfilled.
        maskPath.addRect(0, 0, width, height, Path.Direction.CCW);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the DST_OUT erase to the children's pixels rather than
        // punching through what the parent drew beneath this view; restoreToCount then composites
        // the layer back.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(maskPath, clearPaint);
        canvas.restoreToCount(count);
        // Stroking after the restore keeps the mask from erasing the stroke, so its outer half,
        // which lies beyond the shape edge, stays visible.
        drawShape(canvas);
    }

    /** Strokes the shape's outline in the stroke colour for the current state. */
    public void drawShape(Canvas canvas) {
        if (strokeColor == null || strokeWidth <= 0) {
            return;
        }
        // Picks the colour for the current drawable state, such as pressed or disabled, and falls
        // back to the default colour.
        int color = strokeColor.getColorForState(getDrawableState(), strokeColor.getDefaultColor());
        // A transparent stroke would draw nothing, so the draw call is skipped.
        if (color == Color.TRANSPARENT) {
            return;
        }
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(color);
        canvas.drawPath(path, borderPaint);
    }
}
