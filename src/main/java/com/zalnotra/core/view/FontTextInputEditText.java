/*
 * Material text input field whose typeface comes from custom XML attributes and is resolved inline
 * in each constructor. The attribute constructors read the font name and style before the lookup,
 * while the context-only constructor resolves with a null name and style 0. No constructor checks
 * for the layout editor.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.zalnotra.android.uiutils.FontStyle;
import com.shop.sellercenter.R;

public class FontTextInputEditText extends TextInputEditText{

    private String fontName;
    private int fontStyle;

    public FontTextInputEditText(Context context) {
        super(context);
        // Nothing has read attributes yet, so the fields still hold their defaults here.
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
    }

    public FontTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getFontNameFromAttr(attrs);
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
    }

    public FontTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
    }

    private void getFontNameFromAttr(AttributeSet attrs){
        // Index 0 is the name and index 1 is the style, which defaults to 0. The third requested
        // attribute is not read here, and the array is recycled after reading.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.fontTextName, R.attr.fontTextStyle, R.attr.fontUnderLine});
        if (a != null) {
            fontName = a.getString(0);
            fontStyle = a.getInt(1, 0);
            a.recycle();
        }
    }
}
