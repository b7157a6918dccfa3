package com.global.seller.center.globalui.xpopup.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The list divider of {@link VerticalRecyclerView}: a divider between items, drawn with the
 * drawable that is set on it.
 */
public class SmartDivider extends DividerItemDecoration {

    public SmartDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
