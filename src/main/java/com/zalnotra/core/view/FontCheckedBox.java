/*
 * Check box whose typeface comes from custom XML attributes. The attribute constructors store the
 * font name and style before initTypeface passes them to FontStyle, so the lookup sees the
 * attribute values. The context-only constructor never reads attributes, so its lookup uses a null
 * name and style 0.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zalnotra.android.uiutils.FontStyle;
import com.shop.sellercenter.R;

public class FontCheckedBox extends AppCompatCheckBox{

    private String fontName;
    private int fontStyle;

    public FontCheckedBox(Context context) {
        super(context);
        initTypeface();
    }

    public FontCheckedBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getFontNameFromAttr(attrs);
        initTypeface();
    }

    public FontCheckedBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);
        initTypeface();
    }

    private void getFontNameFromAttr(AttributeSet attrs){
        // Index 0 gives the font name and index 1 gives the style, which defaults to 0 when unset.
        // The TypedArray is recycled after reading and must not be used afterwards.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.fontTextName, R.attr.fontTextStyle, R.attr.fontUnderLine});
        if (a != null) {
            fontName = a.getString(0);
            fontStyle = a.getInt(1, 0);
            a.recycle();
        }
    }

    private void initTypeface(){
        // Preview rendering in the layout editor keeps the default typeface.
        if(isInEditMode()){
            return;
        }
        setTypeface(FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName));
    }
}
