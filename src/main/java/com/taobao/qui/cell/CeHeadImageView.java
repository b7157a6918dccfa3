/*
 * ImageView for avatars with five size presets. setHeadType stores a preset and writes its square
 * side from getHeadSize into the layout params, and getHeadRadius gives the matching corner
 * radius. GenerateRoundedBitmap fills a rounded rectangle with a bitmap shader scaled to cover the
 * view, using the shared paint whose gray filter setIsGray toggles. The image setters and onDraw
 * pass through to ImageView, except that setImageResource rejects ids of zero or below.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import util.ScreenUtil;

/**
 * 头像组件
 *
 */

public class CeHeadImageView extends ImageView{

    /**
     * Each constant carries the number that getHeadSize and getHeadRadius switch on.
     */
    public enum HeadType {

        HEAD_TYPE_1(1),
        HEAD_TYPE_2(2),
        HEAD_TYPE_3(3),
        HEAD_TYPE_4(4),
        HEAD_TYPE_5(5);

        private int mType;
        HeadType(int type) {
            this.mType = type;
        }
    }

    /**
     * Shared by all instances and built once; saturation 0 maps colors to grayscale.
     */
    private static ColorMatrixColorFilter colorFeature;

    static {
        ColorMatrix mCM = new ColorMatrix();
        mCM.setSaturation(0);
        colorFeature = new ColorMatrixColorFilter(mCM);
    }

    private Context mContext;
    private Paint mPaint;
    /**
     * Defaults to type 3, the same 44dp size that is also returned for unmatched numbers.
     */
    private CeHeadImageView.HeadType mHeadType = CeHeadImageView.HeadType.HEAD_TYPE_3;

    public CeHeadImageView(Context context) {
        this(context, null);
    }

    public CeHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mPaint = new Paint();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        if (resId <= 0) {
            // Ids of zero or below throw instead of being passed on, so 0 cannot be used to clear
            // the image.
            throw new RuntimeException("参数错误!");
        }
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
    }

    public void setIsGray(boolean paramBoolean) {
        if (paramBoolean) {
            this.mPaint.setColorFilter(colorFeature);
            return;
        }
        this.mPaint.setColorFilter(null);
    }

    public void setHeadType(HeadType paramHeadType) {
        checkNull(paramHeadType);
        this.mHeadType = paramHeadType;
        ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
        // Existing params are resized in place; otherwise plain ViewGroup params are created.
        // Either way they are square at getHeadSize.
        if (localLayoutParams != null) {
            localLayoutParams.height = getHeadSize();
            localLayoutParams.width = getHeadSize();
        } else {
            localLayoutParams = new ViewGroup.LayoutParams(getHeadSize(), getHeadSize());
        }
        setLayoutParams(localLayoutParams);
    }

    /**
     * Maps the type number to a side in dp and converts it with ScreenUtil.dip2px; a number
     * without a case falls back to 44dp, like type 3.
     */
    public int getHeadSize() {
        switch (this.mHeadType.mType) {
            case 1:
                return ScreenUtil.dip2px(this.mContext, 24.0F);

            case 2:
                return ScreenUtil.dip2px(this.mContext, 40.0F);

            case 3:
                return ScreenUtil.dip2px(this.mContext, 44.0F);

            case 4:
                return ScreenUtil.dip2px(this.mContext, 60.0F);

            case 5:
                return ScreenUtil.dip2px(this.mContext, 76.0F);
        }
        return ScreenUtil.dip2px(this.mContext, 44.0F);
    }


    /**
     * Type 1 gets 4dp and type 5 gets 10dp; types 2 to 4 break out of the switch to the shared
     * 6dp.
     */
    public int getHeadRadius() {
        switch (this.mHeadType.mType) {
            case 1:
                return ScreenUtil.dip2px(this.mContext, 4.0F);

            case 5:
                return ScreenUtil.dip2px(this.mContext, 10.0F);

            case 2:
            case 3:
            case 4: {
                break;
            }
        }
        return ScreenUtil.dip2px(this.mContext, 6.0F);
    }

    private void GenerateRoundedBitmap(Canvas paramCanvas, Bitmap paramBitmap) {
        paramCanvas.save();
        Shader.TileMode localTileMode = Shader.TileMode.CLAMP;
        BitmapShader localBitmapShader = new BitmapShader(paramBitmap, localTileMode, localTileMode);
        StringBuilder localStringBuilder = new StringBuilder().append("b'w = ").append(paramBitmap.getWidth()).append(" , ");
        localStringBuilder.append("b'h = ");
        localStringBuilder.append(paramBitmap.getHeight());
        float d = 1.0F;
        // Scale is the larger of the width and height ratios, so the bitmap covers the whole view
        // and the overflow is cut off by the round rect. E.g. a 100x200 bitmap in an 88x88 view
        // gives max(0.88, 0.44) = 0.88, which draws it at 88x176.
        if ((paramBitmap.getWidth() != getWidth()) || (paramBitmap.getHeight() != getHeight())) {
            d = Math.max(getWidth() * 1.0F / paramBitmap.getWidth(), getHeight() * 1.0F / paramBitmap.getHeight());
        }
        Matrix localMatrix = new Matrix();
        localMatrix.setScale(d, d);
        localBitmapShader.setLocalMatrix(localMatrix);
        this.mPaint.setShader(localBitmapShader);
        paramCanvas.drawRoundRect(new RectF(0.0F, 0.0F, getWidth(), getHeight()), getHeadRadius(), getHeadRadius(), this.mPaint);
        paramCanvas.restore();
    }
    private void checkNull(Object paramObject) {
        if (paramObject == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }
}
