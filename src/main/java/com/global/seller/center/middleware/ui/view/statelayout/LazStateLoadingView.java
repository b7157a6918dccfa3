/*
 * Shows a loading overlay with a centred frame animation on its own background. Every constructor
 * funnels into init, which builds the image and keeps its AnimationDrawable. The animation runs
 * only while the view is VISIBLE and is stopped when it is hidden or detached. If init throws,
 * animationDrawable stays null and start and stop are skipped.
 */
package com.global.seller.center.middleware.ui.view.statelayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.global.seller.center.middleware.core.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.R;

public class LazStateLoadingView extends FrameLayout {
    public LazStateLoadingView(Context context) {
        super(context);
        init(context);
    }

    public LazStateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LazStateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LazStateLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        try {
            setBackgroundResource(R.drawable.state_loading_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation exists only from API 21, so older devices get no shadow.
                setElevation(10f);
            }
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.laz_loading_anim);
            // The image is fixed at 62 by 54 dp and centred in the overlay.
            LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(62), DisplayUtils.dpToPx(54));
            layoutParams.gravity = Gravity.CENTER;
            addView(imageView, layoutParams);
            // The cast needs laz_loading_anim to be an AnimationDrawable. Otherwise the exception
            // is caught below and the field stays null.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animationDrawable != null){
            // Stops the frame loop once the view leaves the window.
            animationDrawable.stop();
        }
    }

    private AnimationDrawable animationDrawable;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE starts the frames, while INVISIBLE and GONE both stop them.
        if(visibility == VISIBLE) {
            if(animationDrawable != null) {
                animationDrawable.start();
            }
        }else if(animationDrawable != null){
            animationDrawable.stop();
        }
    }
}
