/*
 * Custom view that decodes the bitmap named by its drawableId attribute once, in the constructor.
 * It always measures itself as that bitmap's size plus 10dp on each side, ignoring the parent's
 * measure specs, and draws the bitmap unscaled at the padding offset.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

/**
 * Draws a bitmap from a drawable resource with equal padding on all sides.
 */

public class AreaImageView extends View {
    public Paint paint;
    public Bitmap bitmap;
    public int imageWidth;
    public int imageHeight;
    public int padding = 0;

    public AreaImageView(Context context) {
        this(context, null, 0);
    }

    public AreaImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {R.attr.drawableId});
        int drawableId = typedArray.getResourceId(0, 0);
        // Without the attribute, the size stays 0 and the view measures as a 20dp square of
        // padding only.
        if (drawableId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
            // A resource that does not decode to a bitmap still reserves a 24dp box, but nothing
            // is drawn in it.
            if (bitmap == null) {
                imageWidth = DisplayUtils.dpToPxInt(24);
                imageHeight = DisplayUtils.dpToPxInt(24);
            } else {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
            }
        }

        padding = DisplayUtils.dpToPxInt(10);
        paint = new Paint();
        paint.setAntiAlias(true);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, padding, padding, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(imageWidth + padding * 2, imageHeight + padding * 2);
    }
}
