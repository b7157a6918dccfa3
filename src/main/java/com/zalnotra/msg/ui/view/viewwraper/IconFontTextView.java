/*
 * A TextView that always draws with the icon typeface from IconFont: attaching to a window applies
 * that typeface and drops font padding, and detaching clears it and tells IconFont to release this
 * view.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.chat.font.IconFont;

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
    public Typeface getTypeface(){
        // Returns the icon typeface whatever setTypeface last set, so callers reading the typeface
        // always see the icon font.
        return IconFont.getIconTypeface(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTypeface(IconFont.getIconTypeface(this));
        setIncludeFontPadding(false);
    }

    @Override
    public void onDetachedFromWindow() {
        setTypeface(null);
        IconFont.detachView(this);
        super.onDetachedFromWindow();
    }
}
