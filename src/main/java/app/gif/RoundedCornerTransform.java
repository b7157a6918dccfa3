/*
 * Draws each GIF frame clipped to a rounded rectangle filling the current bounds. A radius change
 * or a bounds change clears the cached shader, and the next draw rebuilds it from the frame bitmap
 * with a matrix that stretches the bitmap onto the bounds. A zero radius skips the shader and
 * draws the bitmap directly into the bounds.
 */
package app.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import pl.droidsonroids.gif.transforms.Transform;

public class RoundedCornerTransform implements Transform {

    public final RectF bounds = new RectF();
    public float radius;
    public Shader shader;

    public RoundedCornerTransform(@FloatRange(from = 0.0) float radius) {
        updateRadius(radius);
    }

    @NonNull
    public RectF getBounds() {
        return bounds;
    }

    @FloatRange(from = 0.0)
    public float getRadius() {
        return radius;
    }

    public void setRadius(@FloatRange(from = 0.0) float radius) {
        updateRadius(radius);
    }

    public final void updateRadius(@FloatRange(from = 0.0) float radius) {
        // Negative radii clamp to 0, and the shader is only cleared when the clamped value
        // actually differs.
        radius = Math.max(0, radius);
        if (radius != this.radius) {
            this.radius = radius;
            shader = null;
        }
    }

    @Override
    public void onBoundsChange(Rect rect) {
        bounds.set(rect);
        shader = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, @NonNull Bitmap bitmap) {
        // With no rounding the bitmap is scaled straight into the bounds, leaving the cached
        // shader untouched.
        if (radius == 0f) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
            return;
        }
        if (shader == null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            final Matrix matrix = new Matrix();
            matrix.setTranslate(bounds.left, bounds.top);
            // Scale is applied before the translation, so a 100x50 bitmap in bounds of 200x100 at
            // (10, 20) is doubled and then shifted to start at (10, 20).
            matrix.preScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            shader.setLocalMatrix(matrix);
        }
        // The shader stays set on the paint after this draw.
        paint.setShader(shader);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
