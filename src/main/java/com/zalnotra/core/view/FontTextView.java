/*
 * Text view that takes its typeface, and optionally an underline, from custom XML attributes. The
 * attribute constructors read the name, style and underline flag first, then resolve the typeface
 * and add the underline paint flag when the flag is set. Only the two-argument constructor skips
 * this work in the layout editor. The context-only constructor applies just the default-field
 * typeface and no underline.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontStyle;
import com.shop.sellercenter.R;

public class FontTextView extends TextView {

    private String fontName;
    private int fontStyle;
    private boolean fontUnderline;

    public FontTextView(Context context) {
        super(context);
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
    }


    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getFontNameFromAttr(attrs);
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
        if (fontUnderline) {
            // OR keeps every paint flag already set and only adds underlining.
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);
        if(!isInEditMode()) {
            Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
            setTypeface(mFontTypeFace);
            if (fontUnderline) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }


    private void getFontNameFromAttr(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.fontTextName, R.attr.fontTextStyle, R.attr.fontUnderLine});
        if (a != null) {
            fontName = a.getString(0);
            fontStyle = a.getInt(1, 0);
            // The underline defaults to false when the attribute is absent.
            fontUnderline = a.getBoolean(2, false);
            a.recycle();
        }
    }
}
