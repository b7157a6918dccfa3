/*
 * TextView that, on startRipple, grows a filled circle from its center out past its corners over
 * rippleDuration ms, then keeps the ripple color as its background. onDraw drives the animation:
 * it times from the first frame and posts an invalidate every 5 ms until the duration has passed.
 * canRipple arms a single ripple. It is cleared when the ripple finishes, and it is re-armed by
 * setRippleColor or by setting the view GONE, which also clears the background.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.shop.sellercenter.R;

/**
 *
 * TextView带Ripple效果的背景
 *
 */

public class CeRippleTextView extends TextView {

    /**
     * Armed only when a ripple color attribute or a nonzero color is given.
     */
    private boolean canRipple = false;
    private boolean isRippling = false;
    private int rippleDuration = 200;
    private int rippleColor = 0;
    private long rippleStartTime = 0;
    private long currentRippleTime = 0;
    private Paint paint;
    private float radiusMax = 0f;
    private float x = -1f;
    private float y = -1f;

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private Runnable delayStartTask = new Runnable() {
        @Override
        public void run() {
            startRipple();
        }
    };

    private Handler canvasHandler = new Handler();

    public CeRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.ripple_background_color, R.attr.ripple_duration});
        rippleDuration = ta.getInteger(1, 200);
        if (ta.hasValue(0)) {
            rippleColor = ta.getColor(0, 0);
            canRipple = true;
        }
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isRippling) {
            // Timing starts on the first frame drawn after startRipple, not when startRipple was
            // called.
            if (rippleStartTime == 0) {
                rippleStartTime = System.currentTimeMillis();
            }

            currentRippleTime = System.currentTimeMillis() - rippleStartTime;
            // At the end the background takes the ripple color and canRipple is cleared.
            // setBackgroundColor causes another draw, which takes the reset branch and draws the
            // text normally.
            if (currentRippleTime >= rippleDuration) {
                if(!canRipple) {
                    //reset
                    rippleStartTime = 0;
                    currentRippleTime = 0;
                    isRippling = false;
                    super.onDraw(canvas);
                    return;
                }

                setBackgroundColor(rippleColor);
                canRipple = false;
            } else {
                // Redraws every 5 ms through the Handler until the duration has passed.
                canvasHandler.postDelayed(refreshTask, 5);
            }

            // Radius grows linearly; e.g. with duration 200 and radiusMax 110, 100 ms elapsed
            // gives 55.
            float currentRadius = radiusMax * ((float)currentRippleTime / rippleDuration);
            canvas.drawCircle(x, y, currentRadius, paint);
        } else {
            // Text is drawn only when no ripple is armed, so an armed or rippling view shows no
            // text until the ripple has run.
            if(!canRipple) {
                super.onDraw(canvas);
            }
        }
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        paint.setColor(rippleColor);
        // A color of 0 disarms the ripple.
        canRipple = rippleColor != 0;
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE clears the kept background and re-arms the ripple when a color is set.
        if(visibility == GONE) {
            setBackgroundColor(Color.TRANSPARENT);
            canRipple = rippleColor != 0;
        }
        super.setVisibility(visibility);
    }

    public void startRipple() {
        if(!isEnabled() || !canRipple || isRippling) {
            return;
        }

        x = getMeasuredWidth() / 2;
        y = getMeasuredHeight() / 2;
        // Before measuring, the width is 0, so the start is retried on a later Handler pass. x > 1
        // needs a measured width of at least 4px, since 3/2 truncates to 1.
        if(x > 1) {     //固定几何中心
            // Half-diagonal plus 10px, so the circle reaches every corner; e.g. 200x100 gives
            // sqrt(100² + 50²) + 10 ≈ 121.8.
            radiusMax = (float) Math.sqrt(x * x + y * y) + 10;
            isRippling = true;
            invalidate();
        } else {
            canvasHandler.postDelayed(delayStartTask, 1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops pending refresh and delayed-start posts so they do not run after detach.
        canvasHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
