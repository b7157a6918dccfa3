package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain row of a menu list, with the height of the other rows.
 */
public class CoMenuNormalView extends LinearLayout {

    public CoMenuNormalView(Context context) {
        this(context, null);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }
}
