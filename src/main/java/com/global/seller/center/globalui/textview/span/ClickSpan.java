package com.global.seller.center.globalui.textview.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 *
 * A clickable span that reports clicks with its id and content.
 */
public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick(View widget, int spanId, String content);
    }

    private final int spanId;
    private final String content;
    /**
     * When true, a recolored span uses the paint's link color instead of color.
     */
    private final boolean userLinkColor;
    @ColorInt
    private final int color;
    private final boolean underLine;
    /**
     * False by default, so updateDrawState leaves the text color unchanged until
     * setChangeColor(true).
     */
    private boolean changeColor;

    private OnClickListener clickListener;

    public ClickSpan(int spanId, String content) {
        this(spanId, content, true);
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget, spanId, content);
        }
        // Both are notified: the set listener first, then the widget if it implements
        // OnClickListener.
        if (widget instanceof OnClickListener) {
            ((OnClickListener) widget).onClick(widget, spanId, content);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (changeColor) {
            ds.setColor(userLinkColor ? ds.linkColor : color);
        }
        ds.setUnderlineText(underLine);
    }


    /**
     * @param spanId    : id of this span.
     * @param content   : the text content the span applied.
     * @param underLine : whether it needs the line under the text.
     */
    public ClickSpan(int spanId, String content, boolean underLine) {
        // Uses the link color, so color 0 is unused here.
        this(spanId, content, true, 0, underLine);
    }

    /**
     * @param tag       : id of this span.
     * @param content   : the text content the span applied.
     * @param color     : the color of text color.
     */
    public ClickSpan(int tag, String content, @ColorInt int color) {
        this(tag, content, color, true);
    }

    /**
     * @param tag       : id of this span.
     * @param content   : the text content the span applied.
     * @param color     : the color of text color.
     * @param underLine : whether it needs the line under the text.
     */
    public ClickSpan(int tag, String content, @ColorInt int color, boolean underLine) {
        // An explicit color turns off the link color.
        this(tag, content, false, color, underLine);
    }

    private ClickSpan(int spanId, String content, boolean userLinkColor, @ColorInt int color, boolean underLine) {
        this.spanId = spanId;
        this.content = content;
        this.userLinkColor = userLinkColor;
        this.color = color;
        this.underLine = underLine;
    }
}
