package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;

import com.taobao.message.opensdk.expression.utils.ExpressionManagerUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji codes in message texts, such as "[smile]". The expression images come from the server's expression
 * tabs; a text keeps its codes as text.
 */
public class EmojiUtil {

    /** The text without the codes of known emoji. */
    public static String filterEmoji(String text, Pattern pattern) {
        if (text == null) {
            return null;
        }
        Matcher m = pattern.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            boolean known = ExpressionManagerUtil.getExpressionInfoForEmoji(m.group()) != null;
            m.appendReplacement(out, known ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    public static void addEmojiSpans(Context context, Spannable text, Pattern pattern) {
    }

    public static void replaceEmoji(Context context, Editable text, Pattern pattern) {
        addEmojiSpans(context, text, pattern);
    }

    public static void parseEmoji(Context context, Editable text, Pattern pattern) {
        addEmojiSpans(context, text, pattern);
    }
}
