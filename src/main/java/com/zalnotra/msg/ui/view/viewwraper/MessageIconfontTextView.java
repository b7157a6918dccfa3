/*
 * Icon-font text view whose one- and two-argument constructors chain to the three-argument one
 * with null attributes and a zero default style attribute, so all typeface handling stays in
 * IconFontTextView.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class MessageIconfontTextView extends IconFontTextView {
    public MessageIconfontTextView(Context context) {
        this(context,null);
    }

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
