/*
 * Centered loading indicator: a frame with a background drawable and slight elevation, holding a
 * 54 dp image whose drawable is a frame animation. Every constructor runs the same init. The
 * animation runs after setVisibility(VISIBLE) and stops when the view is hidden or detached from
 * the window. A view that starts out visible from inflation doesn't animate until
 * setVisibility(VISIBLE) is called, because init never starts it.
 */
package com.global.seller.center.globalui.statelayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

/**
 * A simple loading widget.
 */
public class LazStateLoadingView extends FrameLayout {
    /**
     * Stays null if init fails; every use below checks for that.
     */
    private AnimationDrawable animationDrawable;

    public LazStateLoadingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Any failure while building, such as the image drawable not being an AnimationDrawable,
        // is printed and leaves animationDrawable null, which the later checks then skip.
        try {
            setBackgroundResource(R.drawable.state_loading_bg);
            // setElevation exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setElevation(10f);
            }
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.laz_loading_anim);

            int size = DensityUtil.dpToPx(context, 54);
            LayoutParams params = new LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            addView(imageView, params);

            animationDrawable = (AnimationDrawable) imageView.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the frame animation from running for a view that is no longer
        // in a window.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the animation.
        if (visibility == View.VISIBLE) {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
