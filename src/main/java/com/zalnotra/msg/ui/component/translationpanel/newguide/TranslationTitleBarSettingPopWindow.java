/*
 * Popup whose size wraps its inflated guide layout, on a transparent background. The constructor
 * stores the context and inflates the content at once, so the popup can be shown right after it is
 * built.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.shop.sellercenter.R;

/**
 * Transparent popup that points at the title bar's translation setting, shown once after the
 * agreement is declined.
 */
public class TranslationTitleBarSettingPopWindow extends PopupWindow {

    private Context mContext;

    public TranslationTitleBarSettingPopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Focusable, touchable outside and given a background drawable, so a tap outside the popup or
     * the back key dismisses it.
     */
    private void initView() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated without a parent, so the layout root's own size parameters are ignored and the
        // popup's wrap-content size applies.
        View lbs = LayoutInflater.from(mContext).inflate(R.layout.chatting_translation_new_guide_titlebar, null, false);
        setContentView(lbs);
    }

}
