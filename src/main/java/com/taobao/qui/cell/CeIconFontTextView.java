/*
 * TextView that draws glyphs from an icon font in the app's assets, and treats the background
 * setters as setting a left compound drawable in place of text. The font is loaded on the first
 * getTypeface call and cached in a static that all instances share. It is applied when the view
 * attaches, with font padding turned off, and removed on detach.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CeIconFontTextView extends TextView {

    private Context mContext;

    /**
     * Stays null until the asset loads; a failed load leaves it null, so the next call tries
     * again.
     */
    private static Typeface sIconFont;

    public CeIconFontTextView(Context context) {
        this(context, null);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public Typeface getTypeface() {
        if (sIconFont == null) {
            // Any exception is swallowed, so a missing asset returns null and setTypeface falls
            // back to the default typeface.
            try {
                String filePath = "iconfont/iconfont.ttf";
                sIconFont = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), filePath);
            } catch (Exception e) {
            }
            return sIconFont;
        }
        return sIconFont;
    }

    @Override
    public void onAttachedToWindow() {
        setTypeface(getTypeface());
        super.onAttachedToWindow();

        super.setIncludeFontPadding(false);

    }

    @Override
    public void onDetachedFromWindow() {
        setTypeface(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBackground(Drawable background) {
        // Clears the text and shows the drawable on the left, so the view shows either a glyph or
        // an image. A drawable with empty bounds gets its intrinsic size, because
        // setCompoundDrawables uses the bounds as given.
        setText(null);
        if (background != null && background.getBounds().isEmpty()) background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        setCompoundDrawables(background, null, null, null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setText(null);
        if (background != null && background.getBounds().isEmpty()) background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        setCompoundDrawables(background, null, null, null);
    }

    @Override
    public void setBackgroundResource(int resid) {
        setText(null);
        // Here the drawable is sized by its intrinsic bounds; resid 0 leaves no drawable.
        setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
    }
}
