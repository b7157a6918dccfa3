/*
 * Text view that renders an HTML string and sends its link taps through the app navigator.
 * setTextContent turns on link movement, parses the HTML (legacy mode on API 24 and later), and
 * sets the result as the text. fixTextView then replaces every URLSpan in the displayed text with
 * an AccountHealthURLSpan over the same range, so a tap reaches the navigator service.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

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


    // 修改 TextView 里所有 URLSpan 的点击事件
    private void fixTextView(TextView textView) {

        // 由于使用的是 SpannableString ， 这里需要转换一下
        SpannableString spannableString = (SpannableString) textView.getText();
        // 获取所有的 URLSpan， 准备修改点击事件
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

        // Each span is removed and a new one is set at the recorded start and end with flags 0, so
        // the new span covers exactly the same characters as the old one.
        for (URLSpan urlSpan : urlSpans) {

            // 获取原来的 start 、 end 信息
            int start = spannableString.getSpanStart(urlSpan);
            int end = spannableString.getSpanEnd(urlSpan);

            // 移除老的 urlSpan
            spannableString.removeSpan(urlSpan);

            // 接下来，需要生成一个新的 span 对象，如下我继承了 URLSpan， 自定义一个新的对象
            AccountHealthURLSpan accountHealthURLSpan = new AccountHealthURLSpan(urlSpan.getURL());

            // 最后把新的 span 对象填进去：
            spannableString.setSpan(accountHealthURLSpan, start, end, 0);
        }
    }

    public void setTextContent(String htmlContent) {
        // Null or empty input returns early and leaves any earlier text and movement method in
        // place.
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        // Without LinkMovementMethod, taps on the clickable spans would not reach their onClick.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        // API 24 and later need the flags overload; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.setText(Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.setText(Html.fromHtml(htmlContent));
        }

        // 处理下TextView的url 点击事件
        fixTextView(this);
    }
}
