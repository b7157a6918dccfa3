/*
 * Shows an HTML string resource as clickable text and replaces each link span with a
 * TermPolicyURLSpan that carries the same URL. setTextContent sets the link movement method first.
 * It then parses the HTML with the Html.fromHtml form that suits the API level. Finally it runs
 * fixTextView over its own text.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.seller.center.foundation.login.newuser.utils.TermPolicyURLSpan;

public class LazHtmlSupportTextView extends AppCompatTextView {

    public LazHtmlSupportTextView(Context context) {
        this(context, null);
    }

    public LazHtmlSupportTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazHtmlSupportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each replacement keeps the link's start and end offsets. getSpans returns an array, so
     * removing spans inside the loop does not disturb the loop.
     */
    private void fixTextView(TextView textView) {
        SpannableString current = (SpannableString) textView.getText();
        for (URLSpan span : current.getSpans(0, current.length(), URLSpan.class)) {
            int start = current.getSpanStart(span);
            int end = current.getSpanEnd(span);
            current.removeSpan(span);
            current.setSpan(new TermPolicyURLSpan(span.getURL()), start, end, 0);
        }
    }

    public void setTextContent(@StringRes int resId) {
        // Setting this before setText makes the TextView store its text as a spannable string,
        // which the cast in fixTextView relies on.
        setMovementMethod(LinkMovementMethod.getInstance());
        String htmlString = getContext().getString(resId);
        // The overload that takes flags exists from Android N on; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(htmlString));
        }
        fixTextView(this);
    }

}
