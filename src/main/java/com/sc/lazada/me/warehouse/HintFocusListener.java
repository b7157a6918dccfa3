/*
 * Handles focus on one form row: gaining focus hides the row's error tip and, 300 ms later, runs a
 * scroll task; losing focus hides the clear icon.
 */
package com.sc.lazada.me.warehouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HintFocusListener implements View.OnFocusChangeListener {
    public final WareHouseActivity activity;
    public final TextView errorTip;
    public final int position;
    public final ImageView clearButton;

    public HintFocusListener(WareHouseActivity activity, TextView errorTip, int position, ImageView clearButton) {
        this.activity = activity;
        this.errorTip = errorTip;
        this.position = position;
        this.clearButton = clearButton;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            errorTip.setVisibility(View.GONE);
            view.postDelayed(new ScrollToBottomTask(this), 300L);
        } else {
            // The icon shows again only once the row's text watcher sees non-empty text.
            clearButton.setVisibility(View.GONE);
        }
    }
}
