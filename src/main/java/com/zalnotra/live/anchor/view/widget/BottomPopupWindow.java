/*
 * A bottom-sheet popup that dims its host by lowering the activity window's alpha instead of
 * drawing a dim layer. All constructors funnel into init, which sets the slide-from-bottom
 * animation, focusability and background. The two show overrides set the alpha to 0.5 after
 * showing, and dismiss sets it back to 1.0 through setBackgroundDimEnabled(false).
 */
package com.zalnotra.live.anchor.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.FloatRange;

import app.live.common.AppResourceIds;

public class BottomPopupWindow extends PopupWindow {

    private Context mContext;

    public BottomPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public BottomPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public BottomPopupWindow(View contentView) {
        super(contentView);
        Context context = contentView.getContext();
        init(context);
    }

    public BottomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        Context context = contentView.getContext();
        init(context);
    }

    public BottomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        Context context = contentView.getContext();
        init(context);
    }

    /**
     * Every constructor ends here, so the touch settings apply however the window is built; the
     * dim is applied on each show.
     */
    private void init(Context context) {
        mContext = context;

        // This transparent background is replaced at once by the drawable set in
        // setBackgroundDimEnabled(true), which also leaves outside-touch false.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(AppResourceIds.StyleIds.taolive_popup_from_bottom);
        setBackgroundDimEnabled(true);
    }

    private void setBackgroundDimEnabled(boolean enable) {
        if (enable) {
            // Each show lowers the whole activity window's alpha to 0.5, with no separate dim layer;
            // dismiss restores it to 1.0.
            setOutsideTouchable(false);
            setFocusable(true);
            // The popup keeps a non-null background drawable, here one whose bitmap is null and
            // which therefore draws nothing.
            setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        } else {
            // The disabled branch only restores full alpha; dismiss uses it to undo the dim.
            setBackgroundDimAmount(1.0f);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming runs after super, so if showing throws, the alpha is left unchanged.
        setBackgroundDimAmount(0.5f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundDimAmount(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundDimEnabled(false);
    }

    /**
     * Only an Activity context has a window to change here; for any Context that is not itself an
     * Activity, the call does nothing.
     */
    public void setBackgroundDimAmount(@FloatRange(from = 0.0f, to = 1.0f) float pin) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (null != lp) {
                // The alpha applies to the entire activity window, content included, not just a
                // backdrop.
                lp.alpha = pin;
                activity.getWindow().setAttributes(lp);
            }
        }
    }
}
