/*
 * Draws a sort indicator as two triangles, one against the top edge of the bounds and one against
 * the bottom edge, filled with a "selected" and an "unselected" color that may come from color
 * state lists, with optional level-driven color crossfade, tinting, a color filter and an overall
 * alpha. Configuration lives in the nested SortState constant state, which drawables created from
 * it share until mutate() gives one its own copy; newDrawable(Resources) copies and rescales the
 * state when the display density differs. Cached resolved colors, the padding reference and the
 * tint filter are derived from that state in applyState() and kept current by the setters and
 * onStateChange(). Triangle paths are rebuilt lazily by updatePaths() from draw() and
 * getOutline(), only after bounds, gap or size changes mark them dirty.
 */
package com.global.seller.center.globalui.drawable;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 * A sort indicator drawable: an upper and a lower triangle, each drawn with its own color.
 *
 * <ul>
 *     <li>The optional {@link #setUseLevel(boolean) level} feature can be used to crossfade between
 *         the colors of the two triangles</li>
 * </ul>
 */
@SuppressLint("RestrictedApi")
public class SortDrawable extends Drawable implements TintAwareDrawable {

    /**
     * One paint is reused for both triangles; color, alpha, dither and filter are reset on every
     * draw, while the path effect persists and changes only with the corner radius.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shared with other drawables made from the same constant state until mutate() replaces it, so
     * setters that write here affect those drawables too.
     */
    private SortState state;

    /**
     * Colors resolved from the state's color lists for the current drawable state; these cached
     * values are what draw() and getOpacity() use.
     */
    private int selectedColor;
    private int unselectedColor;

    /**
     * Set after the first successful mutate() so the state is copied only once.
     */
    private boolean mutated;
    /**
     * Refers to the same Rect as state.padding rather than a copy, so padding changes made through
     * the state are visible here.
     */
    private Rect padding;

    /**
     * Color and mode used to build the last PorterDuff tint filter; updatePorterDuffFilter
     * compares against these to decide whether the filter can be reused.
     */
    private int tintColor = Color.TRANSPARENT;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    /**
     * Built from the tint list; an explicit colorFilter takes precedence over it when drawing.
     */
    private ColorFilter tintFilter;
    private ColorFilter colorFilter;

    /**
     * Drawable-wide alpha (0-255) that scales each triangle's own color alpha through
     * scaleAlpha().
     */
    private int alpha = 255;

    private final Path selectedPath = new Path();
    private final Path unselectedPath = new Path();
    /**
     * Created on the first getOutline() call; after that updatePaths() refills it whenever the
     * triangles are rebuilt.
     */
    private Path outlinePath;
    /**
     * Starts true so the first draw builds the paths; bounds, gap and size changes set it again.
     */
    private boolean pathsDirty = true;

    public SortDrawable() {
        this(new SortState(), null);
    }

    /**
     * Derives the cached colors, path effect, padding and tint filter from the given state right
     * away, so a drawable built from existing state draws correctly without further setters.
     */
    private SortDrawable(@NonNull SortDrawable.SortState state, @Nullable Resources res) {
        this.state = state;

        applyState(res);
    }

    /**
     * Rebuilds both triangle paths from the current bounds only when they are marked dirty; the
     * cost of path building is paid once per geometry change rather than per frame.
     */
    private void updatePaths() {
        final SortDrawable.SortState state = this.state;
        final Rect bounds = getBounds();
        if (pathsDirty) {
            selectedPath.reset();
            unselectedPath.reset();

            int height = bounds.height();
            // Each triangle's height is half of what is left after the gap; for height 20 and gap
            // 4 the inset is 8, so the top triangle spans rows 0-8, the bottom one rows 12-20,
            // leaving 4 pixels between them.
            int inset = (height - state.gap) >> 1;
            int centerX = bounds.centerX();
            // Top-left
            selectedPath.moveTo(bounds.left, bounds.top + inset);
            // Top-center
            selectedPath.lineTo(centerX, bounds.top);
            // Top-right
            selectedPath.lineTo(bounds.right, bounds.top + inset);
            selectedPath.close();

            // Bottom-left
            unselectedPath.moveTo(bounds.left, bounds.bottom - inset);
            // Bottom-center
            unselectedPath.lineTo(centerX, bounds.bottom);
            // Bottom-right
            unselectedPath.lineTo(bounds.right, bounds.bottom - inset);
            unselectedPath.close();

            // The outline path is refreshed only once getOutline() has created it.
            if (outlinePath != null) {
                outlinePath.reset();
                outlinePath.addPath(selectedPath);
                outlinePath.addPath(unselectedPath);
            }

            pathsDirty = false;
        }
    }

    /**
     * Opaque only when both cached colors have a full alpha byte.
     */
    private boolean hasOpaqueColors() {
        return isOpaqueColor(selectedColor) && isOpaqueColor(unselectedColor);
    }

    /**
     * Adding this.alpha >> 7 turns 255 into 256 so a full drawable alpha leaves the color alpha
     * unchanged; for example color alpha 200 with drawable alpha 255 gives 200*256>>8 = 200, and
     * with drawable alpha 128 gives 200*129>>8 = 100.
     */
    private int scaleAlpha(int alpha) {
        return alpha * (this.alpha + (this.alpha >> 7)) >> 8;
    }

    @Nullable
    public ColorStateList getSelectedColors() {
        return state.selectedColors;
    }

    @Nullable
    public ColorStateList getColors() {
        return state.selectedColors;
    }

    public boolean getUseLevel() {
        return state.useLevel;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Empty bounds would give degenerate paths, so drawing stops early.
        if (getBounds().isEmpty()) {
            // Nothing to draw
            return;
        }

        final SortState state = this.state;
        final int selectedColor;
        final int unselectedColor;

        // The level (0-10000) is split in two halves: the first half fades the top triangle toward
        // the unselected color, the second fades the bottom triangle toward the selected color.
        if (state.useLevel) {
            final int level = getLevel();
            // For level 2500, yUpProgress is 0.5 and yDownProgress 0, so the top triangle is
            // halfway between the colors; at 5000 both triangles show the unselected color; at
            // 7500 yDownProgress is 0.5; at 10000 the two colors are fully swapped.
            final float yUpProgress = Math.min(1f, level / 5000.0f);
            final float yDownProgress = (float) Math.max(level - 5000, 0) / 5000;

            // ColorUtils.blendARGB interpolates all four channels, so alpha is crossfaded together
            // with the hue.
            selectedColor = ColorUtils.blendARGB(this.selectedColor, this.unselectedColor, yUpProgress);
            unselectedColor = ColorUtils.blendARGB(this.unselectedColor, this.selectedColor, yDownProgress);
        } else {
            selectedColor = this.selectedColor;
            unselectedColor = this.unselectedColor;
        }

        // Each triangle's final alpha combines its color's own alpha with the drawable alpha.
        final int selectedAlpha = scaleAlpha(Color.alpha(selectedColor));
        final int unselectedAlpha = scaleAlpha(Color.alpha(unselectedColor));

        boolean useTint;

        // An explicit color filter set through setColorFilter() overrides the tint filter.
        final ColorFilter colorFilter = this.colorFilter != null ? this.colorFilter : tintFilter;

        final Paint paint = this.paint;
        paint.setDither(state.dither);

        paint.setColorFilter(colorFilter);

        paint.setAlpha(selectedAlpha);
        // When a filter applies and no color list was ever set for this triangle, the paint color
        // carries only the drawable alpha in its top byte, so the visible color comes from the
        // filter.
        useTint = colorFilter != null && state.selectedColors == null;
        if (useTint) {
            paint.setColor(alpha << 24);
        } else {
            paint.setColor(selectedColor);
            paint.setAlpha(selectedAlpha);
        }
        // Paths are brought up to date just before the first one is drawn.
        updatePaths();
        canvas.drawPath(selectedPath, paint);
        paint.setAlpha(unselectedAlpha);
        useTint = colorFilter != null && state.unselectedColors == null;
        if (useTint) {
            paint.setColor(alpha << 24);
        } else {
            paint.setColor(unselectedColor);
            paint.setAlpha(unselectedAlpha);
        }
        canvas.drawPath(unselectedPath, paint);
    }

    /**
     * Returns the alpha value of this drawable.
     *
     * @return a value between 0 (completely transparent) and 255 (completely
     *         opaque)
     */
    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the base drawable's configuration mask with those reported by the state and its
        // color lists.
        return super.getChangingConfigurations() | state.getChangingConfigurations();
    }

    /**
     * Returns the filter applied to the drawable.
     */
    @Override
    @Nullable
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public ConstantState getConstantState() {
        // The current configuration mask is written into the shared state before handing it out,
        // so drawables created from it report the same changes.
        state.changingConfigs = getChangingConfigurations();
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return state.width;
    }

    @Override
    public int getOpacity() {
        // Ignores color filters and tint; only the drawable alpha and the two cached colors decide
        // opacity.
        return alpha == 0xFF && hasOpaqueColors() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    @RequiresApi(29)
    public Insets getOpticalInsets() {
        // Stored as Object in the state; the state's default constructor sets it to Insets.NONE on
        // API 29 and above.
        return (Insets) state.opticalInsets;
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        if (Build.VERSION.SDK_INT < 21) {
            super.getOutline(outline);
            return;
        }

        // Outline alpha follows the less opaque of the two cached colors, scaled by the drawable
        // alpha and mapped to 0-1; colors with alpha 255 and 128 at full drawable alpha give about
        // 0.5.
        outline.setAlpha(scaleAlpha(Math.min(Color.alpha(selectedColor), Color.alpha(unselectedColor))) / 255.0f);

        updatePaths();

        // First call creates the combined path from the two triangles; later bounds changes
        // refresh it inside updatePaths().
        if (outlinePath == null) {
            outlinePath = new Path();
            outlinePath.addPath(selectedPath);
            outlinePath.addPath(unselectedPath);
        }
        // API 30 accepts any path; earlier versions accept only convex paths, so if the combined
        // path is not convex the outline is left without a shape.
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(outlinePath);
        } else {
            if (outlinePath.isConvex()) {
                outline.setConvexPath(outlinePath);
            }
        }
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Padding set through setPadding() is reported as explicit padding; otherwise the base
        // Drawable behavior applies.
        final Rect theirPadding = this.padding;
        if (theirPadding != null) {
            padding.set(theirPadding);
            return true;
        }

        return super.getPadding(padding);
    }

    /**
     * Indicates whether this drawable will change its appearance based on state,
     * i.e. whether any of its color lists or its tint list is stateful.
     */
    @Override
    public boolean isStateful() {
        final SortState state = this.state;
        // Reports stateful if any of the three color lists varies by state, which makes the view
        // call onStateChange().
        return super.isStateful()
                || (state.selectedColors != null && state.selectedColors.isStateful())
                || (state.unselectedColors != null && state.unselectedColors.isStateful())
                || (state.tintList != null && state.tintList.isStateful());
    }

    public static boolean isOpaqueColor(int color) {
        // Tests the top (alpha) byte of an ARGB int for 0xFF.
        return ((color >> 24) & 0xFF) == 0xFF;
    }

    /**
     * Wraps each color in a single-color list so later state changes keep resolving to the same
     * color.
     */
    public void setColors(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        final SortState state = this.state;

        state.setSelectedColors(ColorStateList.valueOf(selectedColor));
        this.selectedColor = selectedColor;
        state.setUnselectedColors(ColorStateList.valueOf(unselectedColor));
        this.unselectedColor = unselectedColor;

        invalidateSelf();
    }

    /**
     * Null lists become transparent lists, and colors are resolved against the current state set
     * with 0 as the fallback.
     */
    public void setColorStateLists(@Nullable ColorStateList selectedColors, @Nullable ColorStateList unselectedColors) {
        if (selectedColors == null) {
            selectedColors = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        if (unselectedColors == null) {
            unselectedColors = ColorStateList.valueOf(Color.TRANSPARENT);
        }

        final SortState state = this.state;
        final int[] stateSet = getState();

        int selectedColor = selectedColors.getColorForState(stateSet, 0);
        state.setSelectedColors(selectedColors);
        this.selectedColor = selectedColor;

        int unselectedColor = unselectedColors.getColorForState(stateSet, 0);
        state.setUnselectedColors(unselectedColors);
        this.unselectedColor = unselectedColor;

        invalidateSelf();
    }

    /**
     * The gap is stored in the shared state; marking paths dirty makes the next draw recompute the
     * triangle heights.
     */
    public void setGap(int gap) {
        state.setGap(gap);
        pathsDirty = true;
        invalidateSelf();
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // super.mutate() returns this for Drawable, so the state is copied the first time only;
        // applyState() then re-derives cached values from the copy.
        if (!mutated && super.mutate() == this) {
            state = new SortState(state, null);

            applyState(null);

            mutated = true;
        }
        return this;
    }

    /**
     * Creates the padding Rect in the state on first use and points the drawable's field at that
     * same Rect.
     */
    public void setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {
        if (state.padding == null) {
            state.padding = new Rect();
        }
        state.padding.set(left, top, right, bottom);
        padding = state.padding;
        invalidateSelf();
    }

    /**
     * Work happens only when the radius changes; a positive radius rounds the triangle corners
     * through CornerPathEffect, zero or less removes the effect.
     */
    public void setCornerRadius(int cornerRadius) {
        final SortState state = this.state;

        if (state.cornerRadius != cornerRadius) {
            state.setCornerRadius(cornerRadius);
            if (cornerRadius > 0) {
                paint.setPathEffect(new CornerPathEffect(cornerRadius));
            } else {
                paint.setPathEffect(null);
            }
            invalidateSelf();
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        pathsDirty = true;
    }

    /**
     * Always redraws and reports a change, since with useLevel the level feeds the color blend in
     * draw().
     */
    @Override
    public boolean onLevelChange(int level) {
        super.onLevelChange(level);
        invalidateSelf();
        return true;
    }

    /**
     * Re-resolves both triangle colors for the new state set and redraws only when a color
     * actually changed or a tint list is present.
     */
    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean invalidateSelf = false;

        ColorStateList selectedColors = this.state.selectedColors;
        if (selectedColors != null) {
            final int selectedColor = selectedColors.getColorForState(stateSet, 0);
            if (this.selectedColor != selectedColor) {
                this.selectedColor = selectedColor;
                invalidateSelf = true;
            }
        }

        ColorStateList unselectedColors = this.state.unselectedColors;
        if (unselectedColors != null) {
            final int unselectedColor = unselectedColors.getColorForState(stateSet, 0);
            if (this.unselectedColor != unselectedColor) {
                this.unselectedColor = unselectedColor;
                invalidateSelf = true;
            }
        }

        // With a tint list present the tint filter is rebuilt for the new state and a redraw is
        // requested even if the tint color is the same.
        ColorStateList tintList = this.state.tintList;
        if (tintList != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                Object tintBlendMode = this.state.tintBlendMode;
                if (tintBlendMode != null) {
                    this.tintFilter = updateBlendFilter((BlendModeColorFilter) this.tintFilter, tintList, (BlendMode) tintBlendMode);
                }
            } else {
                PorterDuff.Mode tintMode = this.state.tintMode;
                if (tintMode != null) {
                    this.tintFilter = updatePorterDuffFilter((PorterDuffColorFilter) this.tintFilter, tintList, tintMode);
                }
            }
            invalidateSelf = true;
        }
        if (invalidateSelf) {
            invalidateSelf();
            return true;
        }
        return false;
    }

    /**
     * Shareable configuration for SortDrawable; every field is public and may be mutated by any
     * drawable holding this state.
     */
    public final static class SortState extends ConstantState {

        /**
         * Configuration mask recorded by getConstantState() and copied into new states.
         */
        public int changingConfigs;
        public ColorStateList selectedColors;
        public ColorStateList unselectedColors;

        /**
         * Padding of the item.
         */
        public Rect padding = null;
        /**
         * Intrinsic width of the item.
         */
        public int width = -1;
        /**
         * Intrinsic height of the item.
         */
        public int height = -1;

        /**
         * Pixels between the two triangles; rescaled with density when positive.
         */
        public int gap;
        /**
         * Radius for CornerPathEffect; zero means sharp corners.
         */
        public int cornerRadius;

        public boolean dither = false;

        /**
         * @see android.graphics.drawable.Drawable#getOpticalInsets()
         */
        public Object opticalInsets;

        /**
         * When true, draw() crossfades the two colors according to the drawable level.
         */
        public boolean useLevel = false;

        public ColorStateList tintList = null;
        public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
        /**
         * Held as Object and set to BlendMode.SRC_IN on API 29 and above; read only on those
         * versions.
         */
        public Object tintBlendMode;

        /**
         * Density that the pixel values in this state are expressed in; starts at the default
         * density.
         */
        public int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

        public SortState() {
            if (Build.VERSION.SDK_INT >= 29) {
                opticalInsets = Insets.NONE;
                tintBlendMode = BlendMode.SRC_IN;
            }
        }

        /**
         * Color lists and insets are shared with the original while padding gets its own Rect; if
         * the density resolved from res differs from the original's, pixel values are rescaled,
         * for example padding 4 at 160 dpi becomes 8 at 320 dpi.
         */
        public SortState(@NonNull SortState orig, @Nullable Resources res) {
            changingConfigs = orig.changingConfigs;
            selectedColors = orig.selectedColors;
            unselectedColors = orig.unselectedColors;
            if (orig.padding != null) {
                padding = new Rect(orig.padding);
            }
            width = orig.width;
            height = orig.height;
            gap = orig.gap;
            cornerRadius = orig.cornerRadius;
            dither = orig.dither;
            opticalInsets = orig.opticalInsets;
            useLevel = orig.useLevel;
            tintList = orig.tintList;
            tintMode = orig.tintMode;
            tintBlendMode = orig.tintBlendMode;

            final int density = resolveDensity(res, orig.targetDensity);
            targetDensity = density;
            if (orig.targetDensity != density) {
                rescale(orig.targetDensity, density);
            }
        }

        /**
         * Updates all density-dependent properties to the target matching the
         * specified target density. If the specified density matches the
         * current target density, does nothing.
         *
         * @param targetDensity the new target density of the cached constant
         *                      state
         */
        public void setTargetDensity(int targetDensity) {
            // Rescales only when the density actually changes, using the previous target as the
            // source.
            if (this.targetDensity != targetDensity) {
                final int sourceDensity = this.targetDensity;
                this.targetDensity = targetDensity;
                rescale(sourceDensity, targetDensity);
            }
        }

        /**
         * Insets, gap, width and height are scaled as sizes (rounded, never collapsing to zero)
         * while padding is scaled as offsets (truncated); gap, width and height are left alone
         * when not positive, so the -1 default stays -1.
         */
        private void rescale(int sourceDensity, int targetDensity) {

            if (Build.VERSION.SDK_INT >= 29) {
                final Insets opticalInsets = ((Insets) this.opticalInsets);
                if (opticalInsets != Insets.NONE) {
                    this.opticalInsets = Insets.of(
                            scaleForDensity(opticalInsets.left, sourceDensity, targetDensity, true),
                            scaleForDensity(opticalInsets.top, sourceDensity, targetDensity, true),
                            scaleForDensity(opticalInsets.right, sourceDensity, targetDensity, true),
                            scaleForDensity(opticalInsets.bottom, sourceDensity, targetDensity, true)
                    );
                }
            }

            if (padding != null) {
                padding.left = scaleForDensity(padding.left,
                        sourceDensity, targetDensity, false);
                padding.top = scaleForDensity(padding.top,
                        sourceDensity, targetDensity, false);
                padding.right = scaleForDensity(padding.right,
                        sourceDensity, targetDensity, false);
                padding.bottom = scaleForDensity(padding.bottom,
                        sourceDensity, targetDensity, false);
            }

            if (gap > 0) {
                gap = scaleForDensity(gap, sourceDensity, targetDensity, true);
            }
            if (width > 0) {
                width = scaleForDensity(width,
                        sourceDensity, targetDensity, true);
            }
            if (height > 0) {
                height = scaleForDensity(height,
                        sourceDensity, targetDensity, true);
            }
        }

        @Override
        public int getChangingConfigurations() {
            // ColorStateList exposes its configuration mask from API 23, so older versions report
            // only the recorded mask.
            if (Build.VERSION.SDK_INT >= 23) {
                return changingConfigs
                        | (selectedColors != null ? selectedColors.getChangingConfigurations() : 0)
                        | (unselectedColors != null ? unselectedColors.getChangingConfigurations() : 0)
                        | (tintList != null ? tintList.getChangingConfigurations() : 0);
            }
            return changingConfigs;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // The new drawable shares this state object rather than a copy.
            return new SortDrawable(this, null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            final SortState state;
            // A new state is built only when the given resources resolve to a different density;
            // otherwise this state is shared.
            final int resolvedDensity = resolveDensity(res, this.targetDensity);
            if (resolvedDensity != this.targetDensity) {
                state = new SortState(this, res);
            } else {
                state = this;
            }
            return new SortDrawable(state, res);
        }

        public void setGap(int gap) {
            this.gap = gap;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setSelectedColors(@Nullable ColorStateList selectedColors) {
            this.selectedColors = selectedColors;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setUnselectedColors(ColorStateList unselectedColors) {
            this.unselectedColors = unselectedColors;
        }
    }

    /**
     * Sets the selected color of this shape.
     *
     * @param argb The new selected color, in the format of 0xAARRGGBB
     */
    public void setSelectedColor(@ColorInt int argb) {
        // Replaces any color list with a single-color list so state changes keep this color.
        final SortState state = this.state;

        state.setSelectedColors(ColorStateList.valueOf(argb));
        selectedColor = argb;

        invalidateSelf();
    }

    /**
     * Sets the selected color of this shape.
     */
    public void setSelectedColors(@Nullable ColorStateList selectedColors) {
        // A null list falls back to a transparent single color; otherwise the color is resolved
        // for the current state set with 0 as fallback.
        if (selectedColors == null) {
            setSelectedColor(Color.TRANSPARENT);
        } else {
            final int color = selectedColors.getColorForState(getState(), 0);
            final SortState state = this.state;

            state.setSelectedColors(selectedColors);
            this.selectedColor = color;

            invalidateSelf();
        }
    }

    /**
     * Specifies the size of the shape in pixels.
     *
     * <p>Note: setting the width and/or height here will only be reflected in
     * the drawable's {@link #getIntrinsicWidth()} and
     * {@link #getIntrinsicHeight()}.
     *
     * @param width the width of the shape in pixels
     * @param height the height of the shape in pixels
     */
    public void setSize(int width, int height) {
        // Paths are marked dirty, but they are built from the bounds; the size appears only as the
        // intrinsic width and height.
        final SortState state = this.state;

        state.setSize(width, height);
        pathsDirty = true;

        invalidateSelf();
    }

    /**
     * Sets the unselected color of this shape.
     *
     * @param argb The new unselected color, in the format of 0xAARRGGBB
     */
    public void setUnselectedColor(@ColorInt int argb) {
        final SortState state = this.state;

        state.setUnselectedColors(ColorStateList.valueOf(argb));
        unselectedColor = argb;

        invalidateSelf();
    }

    /**
     * Specifies the alpha transparency value for this drawable. The alpha
     * value ranges from 0 to 255, with 0 representing fully transparent and
     * 255 representing full opacity (no transparency). The initial value is
     * 255.
     *
     * @param alpha An int specifying the alpha transparency value, between 0
     *            and 255.
     */
    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the value changes.
        if (alpha != this.alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    /**
     * Sets the color filter applied to the shape.
     *
     * @param colorFilter the color filter applied to the shape
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Compared by reference, so only a different filter object triggers a redraw.
        if (colorFilter != this.colorFilter) {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }
    }

    /**
     * Controls whether the shape's colors are dithered when the shape
     * is drawn.
     */
    @Override
    public void setDither(boolean dither) {
        // Stored in the shared state and applied to the paint on each draw.
        final SortState state = this.state;
        if (dither != state.dither) {
            state.dither = dither;
            invalidateSelf();
        }
    }

    @RequiresApi(29)
    @Override
    public void setTintBlendMode(@NonNull BlendMode blendMode) {
        // Records the blend mode and rebuilds the tint filter against the current tint list and
        // state.
        SortState state = this.state;
        state.tintBlendMode = blendMode;

        tintFilter = updateBlendFilter((BlendModeColorFilter) tintFilter, state.tintList, blendMode);

        invalidateSelf();
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        // Stores the tint list and rebuilds the filter with the blend mode on API 29 and above, or
        // the PorterDuff mode below that.
        SortState state = this.state;
        state.tintList = tint;

        if (Build.VERSION.SDK_INT >= 29) {
            tintFilter = updateBlendFilter((BlendModeColorFilter) tintFilter, tint, (BlendMode) state.tintBlendMode);
        } else {
            tintFilter = updatePorterDuffFilter((PorterDuffColorFilter) tintFilter, tint, state.tintMode);
        }

        invalidateSelf();
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {

        // On API 29 and above the framework Drawable implementation handles the mode; below it the
        // mode is stored and the PorterDuff tint filter rebuilt.
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTintMode(tintMode);
        } else {
            SortState state = this.state;
            state.tintMode = tintMode;

            tintFilter = updatePorterDuffFilter((PorterDuffColorFilter) tintFilter, state.tintList, tintMode);

            invalidateSelf();
        }
    }

    /**
     * Sets the unselected color of this shape.
     */
    public void setUnselectedColors(@Nullable ColorStateList unselectedColors) {
        // Mirrors setSelectedColors for the bottom triangle: null becomes transparent, otherwise
        // the color is resolved for the current state set.
        if (unselectedColors == null) {
            setUnselectedColor(Color.TRANSPARENT);
        } else {
            final int color = unselectedColors.getColorForState(getState(), 0);
            final SortState state = this.state;

            state.setUnselectedColors(unselectedColors);
            this.unselectedColor = color;

            invalidateSelf();
        }
    }

    /**
     * Controls whether the drawable's level crossfades the colors of the two
     * triangles.
     *
     * @param useLevel {@code true} if level changes should blend the selected
     *            and unselected colors, {@code false} otherwise
     */
    public void setUseLevel(boolean useLevel) {
        // Stored in the shared state; draw() reads it to choose between blended and plain colors.
        state.useLevel = useLevel;
        invalidateSelf();
    }

    /**
     * Scale a dimension by densities.
     *
     * @param pixels the original dimension
     * @param sourceDensity the source density from which the pixels were
     *            created
     * @param targetDensity the target density to which the pixels will be
     *            scaled
     * @param isSize {@code true} if scaling a size dimension, {@code false} if
     *            scaling an offset dimension
     * @return a scaled dimension based on the source and target densities
     */
    public static int scaleForDensity(int pixels, int sourceDensity, int targetDensity, boolean isSize) {
        // Zero pixels or equal densities return the input unchanged, skipping the division.
        if (pixels == 0 || sourceDensity == targetDensity) {
            return pixels;
        }

        // For 3 pixels from 160 to 240 dpi the result is 4.5, which becomes 4 as an offset and 5
        // as a size.
        final float result = (float) (targetDensity * pixels) / sourceDensity;
        if (!isSize) {
            // offsets are computed without rounding
            return (int) result;
        }

        // A size that would round to zero is kept at one pixel in its original sign; for example 1
        // pixel from 480 to 160 dpi gives 0.33, which rounds to 0 and is returned as 1, while -1
        // returns -1.
        final int scaledPixels = Math.round(result);
        if (scaledPixels != 0) {
            // non-zero size is still valid.
            return scaledPixels;
        }

        if (pixels > 0) {
            // non-zero pixels will now render as zero after scaling
            return 1;
        }

        // negative pixels will now render as negative after scaling
        return -1;
    }

    /**
     * Scale a dimension by densities.
     */
    public static float scaleFloatForDensity(float pixels, int sourceDensity, int targetDensity) {
        // Unlike scaleForDensity this keeps the fractional result and has no special cases.
        return pixels * targetDensity / sourceDensity;
    }

    /**
     * Returns the display density of the given resources, or the parent
     * density if there are none, falling back to the default density.
     */
    public static int resolveDensity(@Nullable Resources res, int parentDensity) {
        // Null resources fall back to the parent density, and a zero density becomes the default
        // density of 160.
        final int densityDpi = res == null ? parentDensity : res.getDisplayMetrics().densityDpi;
        return densityDpi == 0 ? DisplayMetrics.DENSITY_DEFAULT : densityDpi;
    }

    /**
     * Colors are re-resolved only from lists that exist, so a state without lists leaves the
     * cached colors unchanged.
     */
    private void applyState(Resources res) {
        final SortState state = this.state;
        if (state.selectedColors != null) {
            final int[] stateSet = getState();
            selectedColor = state.selectedColors.getColorForState(stateSet, 0);
        }

        if (state.unselectedColors != null) {
            final int[] stateSet = getState();
            unselectedColor = state.unselectedColors.getColorForState(stateSet, 0);
        }

        // Only a positive radius sets a path effect here; the paint of a new drawable starts
        // without one.
        if (state.cornerRadius > 0) {
            paint.setPathEffect(new CornerPathEffect(state.cornerRadius));
        }

        // Shares the state's Rect, or null when no padding was set.
        this.padding = state.padding;

        if (Build.VERSION.SDK_INT >= 29) {
            this.tintFilter = updateBlendFilter((BlendModeColorFilter) tintFilter, state.tintList, (BlendMode) state.tintBlendMode);
        } else {
            this.tintFilter = updatePorterDuffFilter((PorterDuffColorFilter) tintFilter, state.tintList, state.tintMode);
        }
    }

    @RequiresApi(29)
    public BlendModeColorFilter updateBlendFilter(BlendModeColorFilter blendFilter, ColorStateList tint, BlendMode blendMode) {
        BlendModeColorFilter filter = blendFilter;

        if ((tint == null) || (blendMode == null)) {
            // A color filter can't be constructed if the tint list or blend
            // mode are null.
            filter = null;
        } else {
            // Colors missing for the current state set resolve to transparent.
            final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
            if ((filter == null) || (filter.getColor() != color) || (filter.getMode() != blendMode)) {
                // The current color filter is null or doesn't match
                // the tint color or blend mode, so create a new one.
                filter = new BlendModeColorFilter(color, blendMode);
            }
        }

        return filter;
    }

    /**
     * Returns null when either the tint list or the mode is missing; reuse is decided by comparing
     * with the recorded tintColor and tintMode fields, which are updated whenever a new filter is
     * built.
     */
    public PorterDuffColorFilter updatePorterDuffFilter(
            PorterDuffColorFilter tintFilter, ColorStateList tint, PorterDuff.Mode tintMode) {
        PorterDuffColorFilter filter = tintFilter;
        if ((tint == null) || (tintMode == null)) {
            // If the tint list or tint mode is null, we can't construct a
            // color filter.
            filter = null;
        } else {
            final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
            if ((filter == null) || (tintColor != color) || this.tintMode != tintMode) {
                // The current color filter is null or doesn't match
                // the tint color or tint mode, so create a new one.
                filter = new PorterDuffColorFilter(color, tintMode);
                tintColor = color;
                this.tintMode = tintMode;

            }
        }
        return filter;
    }
}
