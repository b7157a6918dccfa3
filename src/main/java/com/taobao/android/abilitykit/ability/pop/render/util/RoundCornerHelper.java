/*
 * Rounds the corners of a ViewGroup using a separate radius for each corner. setRadii stores the
 * radii and, on API 22 and above, installs a ViewOutlineProvider with clipToOutline when the radii
 * fit one of five patterns: all four equal, or the two corners on one side equal and the two on
 * the opposite side zero. Any other combination, or an older API, instead creates the two paints
 * used by drawWithCorners. That method takes the view's own drawing as a Runnable, draws it into
 * an offscreen layer and erases each rounded corner from the layer. When the outline is used,
 * drawWithCorners only runs the drawing.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundCornerHelper {
    /**
     * Set once an outline clip is installed; drawWithCorners then skips its own corner cutting.
     */
    private boolean outlineApplied = false;
    @NonNull
    private ViewGroup view;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    // for corner clipping
    @Nullable
    private Paint layerPaint;
    @Nullable
    private Paint cornerPaint;

    public RoundCornerHelper() {
    }

    /**
     * Corner clipping
     */
    public void drawWithCorners(@NonNull Canvas canvas, @NonNull Runnable drawAction) {
        // With an outline installed, or with no paints yet, as before any setRadii call, the
        // drawing runs without any corner cutting here.
        if (outlineApplied || layerPaint == null || cornerPaint == null) {
            drawAction.run();
            return;
        }

        // Create a special Layer that will be overlaid onto the previous Layer, and set the blend mode
        canvas.saveLayer(
            new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
            layerPaint,
            Canvas.ALL_SAVE_FLAG
        );

        // Draw children
        drawAction.run();

        // Draw and cut the corners
        drawTopLeftCorner(canvas);
        // Like the top-left call before it, each corner draw comes after the children, because
        // DST_OUT erases only pixels already in the layer.
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // Overlay the Layer onto the previous Layer
        canvas.restore();
    }

    /**
     * Erases the area between the corner square and the quarter arc. With radius 20 and height
     * 300, the path runs from (0,280) down to (0,300), across to (20,300), then along the oval
     * (0,260,40,300) from 90° through 90° back to (0,280).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius <= 0 || cornerPaint == null)
            return;

        // Sizes come from the view, while the layer is sized to the canvas.
        int height = view.getHeight();

        Path bottomLeftPath = new Path();
        bottomLeftPath.moveTo(0, height - bottomLeftRadius);
        bottomLeftPath.lineTo(0, height);
        bottomLeftPath.lineTo(bottomLeftRadius, height);
        bottomLeftPath.arcTo(
            new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height),
            90,
            90
        );
        bottomLeftPath.close();

        canvas.drawPath(bottomLeftPath, cornerPaint);
    }

    /**
     * The same shape mirrored: the arc on the bottom-right 2r square starts at (width, height - r)
     * and sweeps 90° clockwise to (width - r, height).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius <= 0 || cornerPaint == null)
            return;

        int height = view.getHeight();
        int width = view.getWidth();

        Path bottomRightPath = new Path();
        bottomRightPath.moveTo(width - bottomRightRadius, height);
        bottomRightPath.lineTo(width, height);
        bottomRightPath.lineTo(width, height - bottomRightRadius);
        bottomRightPath.arcTo(
            new RectF(
                width - 2 * bottomRightRadius,
                height - 2 * bottomRightRadius,
                width,
                height
            ),
            0,
            90
        );
        bottomRightPath.close();

        canvas.drawPath(bottomRightPath, cornerPaint);
    }

    /**
     * The arc starts at the oval's top point (r, 0) and sweeps 90° counterclockwise to (0, r), so
     * the closed path is the corner area outside the circle.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius <= 0 || cornerPaint == null)
            return;

        Path topLeftPath = new Path();
        topLeftPath.moveTo(0, topLeftRadius);
        topLeftPath.lineTo(0, 0);
        topLeftPath.lineTo(topLeftRadius, 0);
        topLeftPath.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -90, -90);
        topLeftPath.close();

        canvas.drawPath(topLeftPath, cornerPaint);
    }

    /**
     * The arc starts at the oval's right point (width, r) and sweeps 90° counterclockwise to
     * (width - r, 0).
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius <= 0 || cornerPaint == null)
            return;

        int width = view.getWidth();

        Path topRightPath = new Path();
        topRightPath.moveTo(width - topRightRadius, 0);
        topRightPath.lineTo(width, 0);
        topRightPath.lineTo(width, topRightRadius);
        topRightPath.arcTo(
            new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius),
            0,
            -90
        );
        topRightPath.close();

        canvas.drawPath(topRightPath, cornerPaint);
    }

    ////////////////////////////////////////////////////////
    ///// Here's the corner cutting part... ////////////////
    ////////////////////////////////////////////////////////

    private boolean isOutlineSupported() {
        // Outline clipping is used only from API 22 (LOLLIPOP_MR1) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * The order of checks matters: all radii at zero match the first case, which then clips to a
     * plain rectangle.
     */
    private void applyOutline() {
        // Android 5.1 and above
        if (isOutlineSupported()) {
            // (1) Top corners are the same
            if (
                topLeftRadius == topRightRadius &&
                    ( // (2) the bottom corners are the same as the top ones
                    topLeftRadius == bottomLeftRadius && bottomLeftRadius == bottomRightRadius
                )
            ) {
                // The outline takes one integer radius, so fractions are dropped, e.g. 12.7
                // becomes 12.
                int intRadius = (int) topLeftRadius;

                // Apply outline round
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), intRadius);
                    }
                });
                view.setClipToOutline(true);
                outlineApplied = true;
                return;
            }

            // (1) Top corners are the same
            if (
                topLeftRadius == topRightRadius &&
                    // (2) Bottom corners are 0
                    bottomLeftRadius == 0 && bottomRightRadius == 0
            ) {
                int intRadius = (int) topLeftRadius;

                // Apply outline round
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        // An outline rounds all four corners alike, so the rectangle is stretched
                        // past the bottom edge. (0, -r, w, h) shifted down by r becomes (0, 0, w,
                        // h + r); with r 20 and height 300 it spans 0..320, and the bottom corners
                        // fall outside the view.
                        outline.setRoundRect(0, -intRadius, view.getWidth(), view.getHeight(), intRadius);
                        outline.offset(0, intRadius);
                    }
                });
                view.setClipToOutline(true);
                outlineApplied = true;
                return;
            }

            // (1) Bottom corners are the same
            if (
                bottomLeftRadius == bottomRightRadius &&
                    // (2) Top corners are 0
                    topLeftRadius == 0 && topRightRadius == 0
            ) {
                int intRadius = (int) bottomLeftRadius;

                // Apply outline round
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // Mirror of the top case: (0, 0, w, h + r) shifted up by r becomes (0, -r,
                        // w, h), which pushes the top corners above the view.
                        outline.setRoundRect(0, 0, width, height + intRadius, intRadius);
                        outline.offset(0, -intRadius);
                    }
                });
                view.setClipToOutline(true);
                outlineApplied = true;
                return;
            }

            // (1) Left corners are the same
            if (
                topLeftRadius == bottomLeftRadius &&
                    // (2) Right corners are 0
                    topRightRadius == 0 && bottomRightRadius == 0
            ) {
                int intRadius = (int) topLeftRadius;

                // Apply outline round
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        // (-r, 0, w, h) shifted right by r becomes (0, 0, w + r, h), so the right
                        // corners lie past the right edge.
                        outline.setRoundRect(-intRadius, 0, view.getWidth(), view.getHeight(), intRadius);
                        outline.offset(intRadius, 0);
                    }
                });
                view.setClipToOutline(true);
                outlineApplied = true;
                return;
            }

            // (1) Right corners are the same
            if (
                topRightRadius == bottomRightRadius &&
                    // (2) Left corners are 0
                    topLeftRadius == 0 && bottomLeftRadius == 0
            ) {
                int intRadius = (int) topRightRadius;

                // Apply outline round
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        // (0, 0, w + r, h) shifted left by r becomes (-r, 0, w, h), so the left
                        // corners lie past the left edge.
                        outline.setRoundRect(0, 0, view.getWidth() + intRadius, view.getHeight(), intRadius);
                        outline.offset(-intRadius, 0);
                    }
                });
                view.setClipToOutline(true);
                outlineApplied = true;
                return;
            }
        }

        // Fallback: cut the corners manually while drawing
        if (cornerPaint == null) {
            // DST_OUT removes layer pixels wherever a corner path is filled, in proportion to the
            // paint's alpha. The opaque color makes the erase complete, and anti-aliasing softens
            // the arc edge.
            cornerPaint = new Paint();
            cornerPaint.setColor(0xFFFFFFFF);
            cornerPaint.setAntiAlias(true);
            cornerPaint.setStyle(Paint.Style.FILL);
            cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        if (layerPaint == null) {
            // With no transfer mode set, the layer is composited normally onto the canvas on
            // restore.
            layerPaint = new Paint();
            layerPaint.setXfermode(null);
        }
    }

    public void setRadius(float radius) {
        setRadii(radius, radius, radius, radius);
    }

    public void setRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        // applyOutline reads view, so the radii take effect on the view given to the constructor.
        applyOutline();
    }

    public RoundCornerHelper(@NonNull ViewGroup view) {
        this.view = view;
    }
}
