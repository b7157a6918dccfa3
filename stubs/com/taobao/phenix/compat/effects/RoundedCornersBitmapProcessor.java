// Stand-in for the Phenix image loading SDK (outside code that no registry serves): rounds an image's corners (all,
// or only some) by drawing it through a rounded clip.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(0, 0, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int radius, int margin, CornerType cornerType) {
        this(0, 0, radius, margin, cornerType);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin) {
        this(targetWidth, targetHeight, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    public String getId() {
        return "R" + targetWidth + "x" + targetHeight + "r" + radius + "m" + margin + cornerType;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = supplier.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, w - margin, h - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // square off the corners that stay sharp
        float r = radius;
        switch (cornerType) {
            case TOP:
                canvas.drawRect(rect.left, rect.bottom - r, rect.right, rect.bottom, paint);
                break;
            case BOTTOM:
                canvas.drawRect(rect.left, rect.top, rect.right, rect.top + r, paint);
                break;
            case LEFT:
                canvas.drawRect(rect.right - r, rect.top, rect.right, rect.bottom, paint);
                break;
            case RIGHT:
                canvas.drawRect(rect.left, rect.top, rect.left + r, rect.bottom, paint);
                break;
            default:
                break;
        }
        return out;
    }
}
