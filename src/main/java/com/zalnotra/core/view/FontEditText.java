/*
 * Edit text whose typeface comes from custom XML attributes. The attribute constructors first
 * store the font name and style, then initFont resolves the typeface from them; with only a
 * context, the lookup uses a null name and style 0. initFont is public and has no layout-editor
 * check, so it also runs in preview and can be called later to reapply the stored font.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalnotra.android.uiutils.FontStyle;
import com.shop.sellercenter.R;

public class FontEditText extends AppCompatEditText {

    private String fontName;
    private int fontStyle;

    public FontEditText(Context context) {
        super(context);
        initFont();
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getFontNameFromAttr(attrs);
        initFont();
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);
        initFont();
    }

    private void getFontNameFromAttr(AttributeSet attrs){
        // Index 0 is the name and index 1 is the style, which defaults to 0. The array is recycled
        // once read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.fontTextName, R.attr.fontTextStyle, R.attr.fontUnderLine});
        if (a != null) {
            fontName = a.getString(0);
            fontStyle = a.getInt(1, 0);
            a.recycle();
        }
    }
    public void initFont() {
        Typeface mFontTypeFace = FontStyle.getCurrentTypeface(getContext(), fontStyle, fontName);
        setTypeface(mFontTypeFace);
    }
}
