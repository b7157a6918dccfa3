/*
 * URL span painted in the paint's link color that is underlined only when its flag is set. The
 * flag travels through a Parcel as one byte after the base URL data.
 */
package com.global.seller.center.globalui.textview.span;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

public class KWURLSpan extends URLSpan {

    private final boolean mUnderline;


    public KWURLSpan(String url) {
        this(url, true);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(mUnderline);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after super's data; the Parcel constructor must read the fields back in this
        // same order.
        dest.writeByte((byte) (this.mUnderline ? 1 : 0));
    }

    public KWURLSpan(String url, boolean underline) {
        super(url);
        mUnderline = underline;
    }

    public KWURLSpan(@NonNull Parcel in) {
        super(in);
        this.mUnderline = in.readByte() != 0;
    }
}
