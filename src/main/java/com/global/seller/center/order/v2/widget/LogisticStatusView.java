/*
 * Builds its three dots in code at construction, in the order green, red, yellow, and hides each
 * one at first. Callers then switch each dot on or off through its own method, so any mix of dots
 * can show at once.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Three status dots of a logistics provider, in a row: green (delivered parcels), red (failed)
 * and yellow (pending). Each dot shows only while it is lit.
 */
public class LogisticStatusView extends LinearLayout {
    private final View greenDot;
    private final View redDot;
    private final View yellowDot;

    public LogisticStatusView(Context context) {
        this(context, null);
    }

    public LogisticStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        greenDot = addDot(Color.parseColor("#1DB954"));
        redDot = addDot(Color.parseColor("#FE4960"));
        yellowDot = addDot(Color.parseColor("#FFB800"));
    }

    private View addDot(int color) {
        // Six density-independent pixels converted to pixels and truncated; at density 2.0 a dot
        // is 12 px wide and gets a 6 px end margin.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        View dot = new View(getContext());
        dot.setBackground(shape);
        LayoutParams params = new LayoutParams(size, size);
        // Half the dot's size is left as the gap after each dot.
        params.setMarginEnd(size / 2);
        addView(dot, params);
        // GONE rather than INVISIBLE, so an unlit dot takes no room and the lit ones close up.
        dot.setVisibility(GONE);
        return dot;
    }

    public void green(boolean on) {
        greenDot.setVisibility(on ? VISIBLE : GONE);
    }

    public void red(boolean on) {
        redDot.setVisibility(on ? VISIBLE : GONE);
    }

    public void yellow(boolean on) {
        yellowDot.setVisibility(on ? VISIBLE : GONE);
    }
}
