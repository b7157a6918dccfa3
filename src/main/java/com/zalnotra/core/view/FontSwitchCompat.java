/*
 * Switch whose typeface is taken from custom XML attributes. Each attribute constructor first
 * copies the font name and style into fields, then initFont resolves the typeface from them. Built
 * with only a context, the switch gets the typeface for a null name and style 0. The lookup also
 * runs in the layout editor.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnotra.android.uiutils.FontStyle;
import com.shop.sellercenter.R;

public class FontSwitchCompat extends SwitchCompat {
    private String fontName;
    private int fontStyle;

    public FontSwitchCompat(Context context) {
        super(context);
        initFont();
    }

    public FontSwitchCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getFontNameFromAttr(attrs);
        initFont();
    }

    public FontSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);
        initFont();
    }

    private void getFontNameFromAttr(AttributeSet attrs){
        // Position 0 holds the font name and position 1 the style, defaulting to 0. Recycling
        // returns the array, so it must not be read afterwards.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.fontTextName, R.attr.fontTextStyle, R.attr.fontUnderLine});
        if (a != null) {
            fontName = a.getString(0);
            fontStyle = a.getInt(1, 0);
            a.recycle();
        }
    }

    /**
     * This method is package-private and can be called again to reapply the stored name and style.
     */
    void initFont() {
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
    }
}
