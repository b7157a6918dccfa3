/*
 * Shows a one-off tip as a popup below an anchor view. The constructor sizes the window to its
 * content, init builds the text view and the window settings, and show drops it down. Call init
 * before show, because the content view is only set in init.
 */
package com.global.seller.center.order.returned.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shop.sellercenter.R;

/**
 * The one-time tip under the return list's filter button: the return type is chosen there. A tap
 * closes it.
 */
public class OrderReturnedGuidePopup extends PopupWindow {

    public final Activity activity;

    public OrderReturnedGuidePopup(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    public void init() {
        TextView tip = new TextView(activity);
        // Converts 12 dp to pixels at the screen's density; at density 2.0, for example, this
        // gives 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        tip.setPadding(padding, padding, padding, padding);
        tip.setTextColor(Color.WHITE);
        tip.setText(R.string.order_returned_type_guide);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip);
        setBackgroundDrawable(new ColorDrawable(0xCC333333));
        setOutsideTouchable(true);
        setFocusable(false);
    }

    public void show(View anchor) {
        // Returns without showing when there is no anchor, the activity is finishing, or the
        // anchor has no window token yet. Without a token the popup window could not be added.
        if (anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        showAsDropDown(anchor);
    }
}
