/*
 * URL span for phone numbers: a tap opens the dialer prefilled with the span's URL under the tel
 * scheme. It is painted in link color, with an optional underline. The underline flag is parcelled
 * as one byte after the base URL data, and the Parcel constructor reads it back in that order.
 */
package com.global.seller.center.globalui.textview.span;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A url span for phone numbers that opens the dialer on click.
 */
public class PhoneSpan extends URLSpan {

  private final boolean mUnderline;


  public PhoneSpan(final String url) {
    this(url, true);
  }

  @Override
  public void onClick(final View widget) {
    final Context context = widget.getContext();
    final Intent intent = new Intent(Intent.ACTION_DIAL);
    // URL 12345 becomes tel:12345; ACTION_DIAL only fills in the dialer and does not place the
    // call.
    intent.setData(Uri.parse(String.format("tel:%s", getURL())));
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.w("PhoneSpan", "Actvity was not found for intent, " + intent.toString());
    }
  }

  @Override
  public void updateDrawState(@NonNull final TextPaint ds) {
    ds.setColor(ds.linkColor);
    ds.setUnderlineText(mUnderline);
  }

  @Override
  public void writeToParcel(@NonNull final Parcel dest, final int flags) {
    super.writeToParcel(dest, flags);
    // Must follow super's data to match the read order in the Parcel constructor.
    dest.writeByte((byte) (this.mUnderline ? 1 : 0));
  }

  public PhoneSpan(final String url, final boolean underline) {
    super(url);
    mUnderline = underline;
  }

  public PhoneSpan(@NonNull final Parcel in) {
    super(in);
    this.mUnderline = in.readByte() != 0;
  }
}
