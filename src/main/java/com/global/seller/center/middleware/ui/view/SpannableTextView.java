/*
 * TextView that recolors a substring of its current text and can make that substring clickable.
 * Each method reads getText as a plain string, finds the first occurrence of the wanted substring
 * with indexOf, applies spans over that range and calls setText. The text must therefore be set
 * before these calls, and spans from the old text or from earlier calls are dropped. Click spans
 * respond only when LinkMovementMethod is set, which happens only when a listener is given.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.Serializable;
import java.util.List;

public class SpannableTextView extends AppCompatTextView {

    private int defaultSpannableColor;

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Color used whenever a caller gives no color of its own.
        defaultSpannableColor = Color.parseColor("#FD5417");
    }

    public void setSpannableText(CharSequence spannableText, OnClickListener onClickListener) {
        // Nothing happens for an empty substring or empty text, nor when the text lacks the
        // substring.
        if (TextUtils.isEmpty(spannableText) || TextUtils.isEmpty(getText())) {
            return;
        }

        String src = getText().toString();
        if (src.contains(spannableText)) {
            SpannableString spannableString = new SpannableString(src);
            // Only the first match is styled; for example, text "Read the terms here" with "terms"
            // gives start 9 and end 14.
            int start = src.indexOf(spannableText.toString());
            int end = start + spannableText.length();
            spannableString.setSpan(new ForegroundColorSpan(defaultSpannableColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without a listener the range is only colored, and the movement method is left
            // unchanged.
            if (null == onClickListener) {
                setText(spannableString);
                return;
            }

            setMovementMethod(LinkMovementMethod.getInstance());

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickListener.onClick(widget);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
    }

    public void setMultiSpannableText(List<? extends CharSequence> spannableTexts, OnClickListener[] listeners) {
        // Both lists must be present and the same length, since texts and listeners are paired by
        // index; otherwise the text is left as it is.
        if (spannableTexts == null || listeners == null
                || listeners.length != spannableTexts.size()) {
            return;
        }
        String src = getText().toString();
        SpannableString spannableString = new SpannableString(src);
        for (int i=0; i<spannableTexts.size(); i++) {
            CharSequence spannableText = spannableTexts.get(i);
            OnClickListener onClickListener = listeners[i];
            // Texts not found are skipped, yet setText still runs afterwards with whatever spans
            // were added.
            if (src.contains(spannableText)) {
                int start = src.indexOf(spannableText.toString());
                int end = start + spannableText.length();
                spannableString.setSpan(new ForegroundColorSpan(defaultSpannableColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A null listener leaves that range colored but not clickable.
                if (null == onClickListener) {
                    continue;
                }

                // Set as soon as any entry is clickable.
                setMovementMethod(LinkMovementMethod.getInstance());

                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        onClickListener.onClick(widget);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannableString);
    }

    public void setSpannableText(SpannableModule spannableModule) {
        // A null module or empty text does nothing, and so does text that is absent from the view.
        if (null == spannableModule || TextUtils.isEmpty(spannableModule.text)) {
            return;
        }

        String spannableText = spannableModule.text;
        String src = getText().toString();
        if (src.contains(spannableText)) {
            SpannableString spannableString = new SpannableString(src);
            int start = src.indexOf(spannableText);
            int end = start + spannableText.length();

            // -99 marks an unset color and picks the default; any other value, including 0, is
            // used as given.
            if (-99 != spannableModule.spannableColor) {
                spannableString.setSpan(new ForegroundColorSpan(spannableModule.spannableColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(defaultSpannableColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Only TEXT_STYLE_BOLD adds bold; other values leave the style unchanged.
            if (SpannableModule.TEXT_STYLE_BOLD == spannableModule.textStyle) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (null == spannableModule.clickListener) {
                setText(spannableString);
                return;
            }

            setMovementMethod(LinkMovementMethod.getInstance());

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    spannableModule.clickListener.onClick(widget);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Paints the clickable range with the module's color or the default, and underlines it
            // only when underline is true. Without a listener none of this is added, so the range
            // is never underlined.
            spannableString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (-99 != spannableModule.spannableColor) {
                        ds.setColor(spannableModule.spannableColor);
                    } else {
                        ds.setColor(defaultSpannableColor);
                    }
                    if (spannableModule.underline) {
                        ds.setUnderlineText(true);
                    } else {
                        ds.setUnderlineText(false);
                    }

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            setText(spannableString);
        }
    }

    /**
     * Settings for setSpannableText(SpannableModule). The defaults give no bold, the default
     * color, no underline and no click.
     */
    public static class SpannableModule implements Serializable {
        public String text;
        public int textStyle = 0;
        public int spannableColor = -99;
        public boolean underline = false;
        public OnClickListener clickListener;

        public static final int TEXT_STYLE_BOLD = 1;
    }

}
