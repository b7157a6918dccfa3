/*
 * Shows a full-screen tutorial popup over the activity's content view, with a message, an arrow
 * that is either right-aligned or centred, and either a single "got it" view or a bottom tap area.
 * Taps on the bottom views notify a PNPTutorialCallback and then dismiss the popup. The three
 * static click handlers follow one pattern: call the callback if it is present, then always
 * dismiss. A fresh view and window are built on every call, so nothing is shared between popups.
 */
package com.global.seller.center.rssseller.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class PNPTutorialHelper {
    public Activity activity;

    public PNPTutorialHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * isRight chooses both the arrow alignment and whether the bottom area is split into left and
     * right targets. isOne hides the arrow and the bottom area and shows only the "got it" view.
     */
    public void showTutorialPopup(String desc, boolean isRight, boolean isOne, final PNPTutorialCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tutorial_popup_view, null);
        View down = view.findViewById(R.id.tutorial_down);
        View bottomLayout = view.findViewById(R.id.tutorial_bottom);
        View bottomLeft = view.findViewById(R.id.tutorial_bottom_left);
        View bottomRight = view.findViewById(R.id.tutorial_bottom_right);
        View bottomView = view.findViewById(R.id.tutorial_got_it);

        TextView msgView = view.findViewById(R.id.tutorial_msg);
        msgView.setText(desc);

        // The arrow's parent must be a RelativeLayout for this cast to succeed. Rules are added to
        // the freshly inflated params, so each call starts from the XML rules.
        RelativeLayout.LayoutParams arrowLayout = (RelativeLayout.LayoutParams) down.getLayoutParams();
        if (isRight) {
            arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Keeps the arrow 50dp in from the right edge, converted to pixels through
            // DisplayUtils.
            arrowLayout.rightMargin = DisplayUtils.dpToPxInt(50);
        } else {
            arrowLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        PopupWindow window;
        if (isOne) {
            // INVISIBLE still reserves layout space, so the height is also cut to 1 pixel to make
            // the hidden area take almost no room.
            bottomLayout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 1;
            }
            down.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            down.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }

        // Covers the whole screen and is focusable (last argument true), so the tutorial sits
        // above all of the activity's content.
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // A transparent background lets only the inflated layout's own drawing show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup do not close it.
        window.setOutsideTouchable(false);
        window.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        // Listeners are attached after the window is shown. The "got it" view only dismisses and
        // does not notify the callback.
        bottomView.setOnClickListener(v -> dismissWindow(window, v));
        // In the right-aligned case only the left and right targets get listeners. Otherwise only
        // the whole bottom area gets one.
        if (isRight) {
            bottomLeft.setOnClickListener(v -> handleBottomLeftClick(callback, window, v));
            bottomRight.setOnClickListener(v -> handleBottomRightClick(callback, window, v));
        } else {
            bottomLayout.setOnClickListener(v -> handleBottomClick(callback, window, v));
        }
    }

    public static void dismissWindow(PopupWindow window, View v) {
        window.dismiss();
    }

    /**
     * A null callback is allowed; the popup still closes.
     */
    public static void handleBottomLeftClick(PNPTutorialCallback callback, PopupWindow window, View v) {
        if (callback != null) {
            callback.onBottomLeftClick();
        }
        window.dismiss();
    }

    public static void handleBottomRightClick(PNPTutorialCallback callback, PopupWindow window, View v) {
        if (callback != null) {
            callback.onBottomRightClick();
        }
        window.dismiss();
    }

    public static void handleBottomClick(PNPTutorialCallback callback, PopupWindow window, View v) {
        if (callback != null) {
            callback.onBottomClick();
        }
        window.dismiss();
    }

    /**
     * tutorial回调
     */
    public interface PNPTutorialCallback {
        void onBottomLeftClick();

        void onBottomRightClick();

        void onBottomClick();
    }
}
