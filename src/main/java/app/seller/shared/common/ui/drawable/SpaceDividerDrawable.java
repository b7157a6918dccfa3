/*
 * Reports a fixed intrinsic size and paints nothing, so a layout that sizes its dividers from the
 * drawable's intrinsic width and height just leaves that gap.
 */
package app.seller.shared.common.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An empty divider of a fixed size (pixels), for a LinearLayout's divider: it only spaces the
 * children apart.
 */
public class SpaceDividerDrawable extends Drawable {
    private final int width;
    private final int height;

    public SpaceDividerDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Alpha and colour filter have nothing to act on, since draw paints no pixels.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSPARENT matches the empty draw: nothing behind the divider is covered.
        return PixelFormat.TRANSPARENT;
    }
}
