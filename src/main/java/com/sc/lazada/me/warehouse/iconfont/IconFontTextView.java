/*
 * A TextView whose typeface comes from IconFont while it is attached to a window. The font is
 * applied on attach and released on detach.
 */
package com.sc.lazada.me.warehouse.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.chat.font.IconFont;

/**
 * TextView that always draws with the icon font from IconFont.
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Typeface getTypeface() {
        // Always reports the icon typeface, even if some other typeface was set directly.
        return IconFont.getIconTypeface(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTypeface(IconFont.getIconTypeface(this));
        // Drops the extra font padding so the glyph sits tightly inside the view.
        setIncludeFontPadding(false);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the typeface and detaches from IconFont before the superclass detaches, mirroring
        // the setup done on attach.
        setTypeface(null);
        IconFont.detachView(this);
        super.onDetachedFromWindow();
    }
}
