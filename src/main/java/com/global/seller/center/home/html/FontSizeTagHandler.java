package com.global.seller.center.home.html;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * HTML标签样式处理
 */
public class FontSizeTagHandler implements HtmlParser.TagHandler {
    public static Pattern fontSizePattern;

    private static final int NO_SIZE = -1;

    public static class FontSizeSpan {
        public final int size;

        public FontSizeSpan(int size) {
            this.size = size;
        }
    }

    public static <T> T findLastSpan(Spanned text, Class<T> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length == 0) {
            return null;
        }
        //noinspection unchecked
        return (T) spans[spans.length - 1];
    }

    public static Pattern getFontSizePattern() {
        if (fontSizePattern == null) {
            // Captures the value after "font-size:", so "font-size: 28px;" gives "28px".
            fontSizePattern = Pattern.compile("(?:\\s*|\\A)font-size\\s*:\\s*(\\S*)\\b");
        }
        return fontSizePattern;
    }

    public static void replaceSpan(Spannable text, Object oldSpan, Object... newSpans) {
        int start = text.getSpanStart(oldSpan);
        text.removeSpan(oldSpan);
        int end = text.length();
        // An empty range drops the marker without adding a replacement.
        if (start != end) {
            for (Object span : newSpans) {
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static void appendSpan(Editable text, Object span) {
        int len = text.length();
        // A zero-length INCLUSIVE_INCLUSIVE marker at the end grows with the text appended inside
        // the span tag.
        text.setSpan(span, len, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    public boolean handleTag(final boolean opening, final String tag, final Editable output, final Attributes attributes) {
        if (opening) {
            handleOpenTag(tag, output, attributes);
        } else {
            handleCloseTag(tag, output);
        }
        return shouldSkipTag(tag);
    }

    public final void handleOpenTag(String tag, Editable output, Attributes attributes) {
        if (TextUtils.equals(tag, "span")) {
            // A span without a usable font size still gets a marker so its closing tag ends only itself.
            appendSpan(output, new FontSizeSpan(parseFontSize(attributes)));
        }
    }

    public final void handleCloseTag(String tag, Editable output) {
        if (TextUtils.equals(tag, "span")) {
            applyFontSizeSpan(output);
        }
    }

    public final int parseFontSize(Attributes attributes) {
        String style = attributes.getValue("", "style");
        if (style != null) {
            Matcher matcher = getFontSizePattern().matcher(style);
            if (matcher.find()) {
                String styleValue = matcher.group(1);
                if (!TextUtils.isEmpty(styleValue)) {
                    try {
                        // Keeps digits only, then halves them: "28px" becomes 28 and gives a 14
                        // dip span. A value with no digits throws, is caught, and gives NO_SIZE.
                        int size = NumberFormat.getInstance().parse(styleValue.replaceAll("[^0-9]", "")).intValue();
                        return size / 2;
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
        return NO_SIZE;
    }

    public final void applyFontSizeSpan(Editable output) {
        // The last marker getSpans returns is treated as the one this closing tag ends. It becomes
        // an AbsoluteSizeSpan in dip, running from the marker start to the current end, unless it
        // carries no size, in which case it is only removed.
        FontSizeSpan last = findLastSpan(output, FontSizeSpan.class);
        if (last != null) {
            FontSizeSpan span = last;
            if (span.size == NO_SIZE) {
                output.removeSpan(span);
            } else {
                replaceSpan(output, span, new AbsoluteSizeSpan(span.size, true));
            }
        }
    }


    public final boolean shouldSkipTag(String tag) {
        return false;
    }

}
