package com.global.seller.center.globalui.base.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A view's tooltip: {@link #onLongClick} shows the text in a small popup at the last touch point, and
 * {@link #hideDelayed} closes it after a while (at once when the view leaves the window).
 */
public class TooltipHandler implements View.OnLongClickListener {

    private static final long HIDE_TIMEOUT_MS = 2500;

    private final View mAnchor;
    private final CharSequence mText;
    private final Runnable mHideRunnable = this::hide;
    private PopupWindow mPopup;
    private int mAnchorX;
    private int mAnchorY;

    private TooltipHandler(View anchor, CharSequence text) {
        mAnchor = anchor;
        mText = text;
        anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hide();
            }
        });
    }

    /** The tooltip handler for the view's text; none for an empty text. */
    public static TooltipHandler setTooltipText(View anchor, CharSequence text) {
        return TextUtils.isEmpty(text) ? null : new TooltipHandler(anchor, text);
    }

    /** Keeps the touch point the tooltip is shown at. */
    public void updateAnchorPos(MotionEvent event) {
        mAnchorX = (int) event.getX();
        mAnchorY = (int) event.getY();
    }

    @Override
    public boolean onLongClick(View v) {
        if (mAnchor.getWindowToken() == null) {
            return false;
        }
        hide();
        TextView textView = new TextView(mAnchor.getContext());
        textView.setText(mText);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xE6333333);
        int padding = (int) (8 * mAnchor.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        mPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        mAnchor.getLocationInWindow(location);
        mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0] + mAnchorX, location[1] + mAnchorY);
        return true;
    }

    /** Closes the tooltip after the display timeout. */
    public void hideDelayed() {
        mAnchor.removeCallbacks(mHideRunnable);
        mAnchor.postDelayed(mHideRunnable, HIDE_TIMEOUT_MS);
    }

    private void hide() {
        mAnchor.removeCallbacks(mHideRunnable);
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }
}
