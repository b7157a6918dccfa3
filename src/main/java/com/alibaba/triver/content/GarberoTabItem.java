/*
 * A plain View that only holds a text, an icon and a custom layout id in public fields, with no
 * drawing or behavior of its own.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class GarberoTabItem extends View {
    public CharSequence mText;
    public Drawable mIcon;
    public int mCustomLayout;

    public GarberoTabItem(Context context) {
        this(context, null);
    }

    public GarberoTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
