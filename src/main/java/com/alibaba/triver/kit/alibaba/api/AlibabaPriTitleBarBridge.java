/*
 * Gives a title bar popup a blurred backdrop. The screen region under a target view is captured
 * from the activity's decor view, tinted, blurred, given rounded corners and set as that view's
 * background. addGaussianBlur runs these steps in order, with captureView doing the capture and
 * generatePopupBackground the blur and corners. Any Throwable along the way is logged, and the
 * background is then not set.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.bridge.PriTitleBarBridge;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

public class AlibabaPriTitleBarBridge extends PriTitleBarBridge {

    public static Bitmap captureView(View view, int viewWidth, int viewHeight, int left, int top) {
        if (view == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        Canvas canvas = null;
        // With left and top both at or below zero, the view is drawn straight into a target-sized
        // bitmap. Otherwise the whole measured view is drawn and the target's rectangle is cut
        // out: a 300x200 target at (40, 600) copies columns 40 to 339 and rows 600 to 799.
        if (left <= 0 && top <= 0) {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            view.draw(canvas);
        } else {
            Bitmap tmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas1 = new Canvas(tmp);
            view.draw(canvas1);
            // createBitmap throws IllegalArgumentException if the rectangle runs past the capture,
            // and addGaussianBlur catches it.
            bitmap = Bitmap.createBitmap(tmp, left, top, viewWidth, viewHeight);
            canvas = new Canvas(bitmap);
        }

        Paint paint = new Paint();

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER));

        // Drawing the bitmap onto its own canvas applies the tint in place, and SRC_IN keeps the
        // result within pixels that already have alpha.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void addGaussianBlur(Context context, View targetView) {
        // Only an Activity has the window whose decor view is captured, so any other context, or
        // null, returns with the view untouched.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        try {
            int[] location = new int[2];
            // Screen coordinates serve as offsets into the decor view capture, which lines up when
            // the decor view starts at the screen origin.
            targetView.getLocationOnScreen(location);

            int width = targetView.getWidth();
            int height = targetView.getHeight();

            View top = ((Activity) context).getWindow().getDecorView();

            Bitmap bitmap = captureView(top, width, height, location[0], location[1]);
            if (bitmap != null) {
                targetView.setBackgroundDrawable(RoundedBitmapDrawableFactory.create(context.getResources(), generatePopupBackground(context, bitmap, RoundedCornersBitmapProcessor.CornerType.ALL)));
            }
        } catch (Throwable e) {
            RVLogger.e("AlibabaPriTitleBarBridg", "addGaussianBlur: ", e);
        }
    }

    public Bitmap generatePopupBackground(Context context, Bitmap originBitmap, RoundedCornersBitmapProcessor.CornerType cornerType) {
        BlurBitmapProcessor blurProcessor = new BlurBitmapProcessor(context, 12, 5);
        Bitmap blurredBitmap = blurProcessor.process("", new BitmapSupplier(), originBitmap);

        //圆角降采样处理
        int cornersRadiusPx = CommonUtils.dip2px(15);
        // The width and height given here are five times the blurred bitmap's, the same factor as
        // the blur processor's second argument, with a 15dp corner radius converted to pixels.
        RoundedCornersBitmapProcessor cornerProcessor = new RoundedCornersBitmapProcessor(
                blurredBitmap.getWidth() * 5,
                blurredBitmap.getHeight() * 5,
                cornersRadiusPx,
                0,
                cornerType
        );
        return cornerProcessor.process("", new BitmapSupplier(), blurredBitmap);
    }

}
