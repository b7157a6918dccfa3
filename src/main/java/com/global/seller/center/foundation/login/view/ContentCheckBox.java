/*
 * Shows a check box beside HTML text and acts as a boolean form input built from a
 * RegisterLayoutEntity. When it is created it inflates its layout and subscribes to the local
 * event bus. A matching update message overwrites the entity's fields and re-renders the text
 * through setContent. setContent turns each HTML link into a LinkClickSpan that opens in
 * WebViewActivity. setOnChangeListener reports every toggle so a form can re-check isValid and
 * read getBooleanContent.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.WebViewActivity;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.log.AppLogger;

public class ContentCheckBox extends FrameLayout implements IInputItem {

    private RegisterLayoutEntity mEntity;
    private CheckBox mCheckBox;
    private TextView mContentTv;
    private static final String TAG = ContentCheckBox.class.getSimpleName();

    public ContentCheckBox(Context context, RegisterLayoutEntity registerLayoutEntity) {
        super(context);
        mEntity = registerLayoutEntity;
        init();
    }

    public ContentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.LayoutRes2.content_check_box_layout, this);
        mCheckBox = findViewById(ResourceIds.IdRes2.check_box);
        mContentTv = findViewById(ResourceIds.IdRes2.content);
        mCheckBox.setOnClickListener(v -> {
            // take focus on touch and release it again
            v.requestFocusFromTouch();
            v.clearFocus();
        });

        EventBus2.getInstance().register(new ILocalEventCallback() {
            @Override
            public void onEvent(LocalMessage message) {
                if (message == null) {
                    return;
                }
                // Only messages of type 28 are acted on. Their string payload is parsed as JSON
                // into a Param, and a null result leaves the entity and the text unchanged.
                if (28 == message.getType()) {
                    RegisterLayoutEntity.Option.Action.Param param = JSON.parseObject(message.getStringValue(), RegisterLayoutEntity.Option.Action.Param.class);
                    if (param != null) {
                        // Writes into the same entity object that getEntity returns, so anything
                        // holding that reference sees the new name, text, required flag, UI type
                        // and value.
                        mEntity.name = param.name;
                        mEntity.content = param.content;
                        mEntity.require = param.require;
                        mEntity.uiType = param.uiType;
                        mEntity.value = param.value;
                        setContent(param.content);
                    }
                }
            }

            @Override
            public String getEventType() {
                return "update_user_agreement";
            }
        });
    }

    /**
     * Logs its URL when tapped and opens it with the outer view's context.
     */
    public class LinkClickSpan extends ClickableSpan {
        private String url;

        public LinkClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            AppLogger.log(TAG, "click: " + url);
            WebViewActivity.start(getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            super.updateDrawState(ds);
        }
    }

    @Override
    public boolean isValid() {
        // Both the entity's require flag and the checked state must be true.
        return mEntity.require && mCheckBox.isChecked();
    }

    @Override
    public void setStringContent(String content) {

    }

    @Override
    public String getStringContent() {
        return null;
    }

    @Override
    public boolean getBooleanContent() {
        return mCheckBox.isChecked();
    }

    @Override
    public RegisterLayoutEntity getEntity() {
        return mEntity;
    }

    public void setContent(String content) {
        // Null or empty content keeps whatever text is already shown.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The movement method is set before setText, so the TextView stores the parsed text as a
        // Spannable and passes taps on to clickable spans.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTv.setText(Html.fromHtml(content));

        CharSequence text = mContentTv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mContentTv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Once clearSpans runs, the copy keeps only the characters, so other HTML styling is
            // dropped and only the rebuilt link spans remain. For example, an anchor with the text
            // Terms covering 0..5 becomes a LinkClickSpan over 0..5 that carries the same URL.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                AppLogger.log(TAG, "content url : " + url.getURL());
                LinkClickSpan myURLSpan = new LinkClickSpan(
                        url.getURL());
                // Offsets are read from the original Spannable and match the copy, because both
                // hold the same characters.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mContentTv.setText(style);

        }
    }


    public void setOnChangeListener(OnChangeListener onChangeListener) {
        // Replaces any earlier checked-change listener. The callback fires on every toggle,
        // whether it comes from a tap or from setChecked.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onChangeListener.onChanged();
            }
        });
    }
}
