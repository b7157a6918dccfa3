/*
 * A RecyclerView that always lays its items out with a LinearLayoutManager and can add a thin
 * rectangular divider between rows, with a colour chosen by a dark-theme flag.
 */
package com.global.seller.center.globalui.xpopup.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.xpopup.util.XPopupUtils;
import com.shop.sellercenter.R;

public class VerticalRecyclerView extends RecyclerView {
    /**
     * The one- and two-argument constructors chain to the three-argument one, so every
     * construction path installs the linear layout manager.
     */
    public VerticalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Each call adds a new decoration, so calling it twice stacks two dividers; a null isDarkTheme
     * throws NullPointerException when it is unboxed for the colour choice.
     */
    public void setupDivider(Boolean isDarkTheme) {
        SmartDivider itemDecoration = new SmartDivider(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(getResources().getColor(isDarkTheme ? R.color._xpopup_list_dark_divider : R.color._xpopup_list_divider));
        shapeDrawable.setSize(10, XPopupUtils.dp2px(getContext(), 0.5f));
        itemDecoration.setDrawable(shapeDrawable);
        addItemDecoration(itemDecoration);
    }
}
