/*
 * Full-width, content-height, focusable popup with a transparent background that shows the
 * translation-panel guide layout. The controller anchors it under the translation panel and
 * continues the guide from its dismiss listener.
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

public class TranslationPanelPopWindow extends PopupWindow {

    private Context mContext;

    public TranslationPanelPopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // No tap listener is set on the content, so this popup closes through outside touches or
        // back rather than taps on the guide itself.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View lbs = LayoutInflater.from(mContext).inflate(R.layout.chatting_translation_new_guide_translationpanel, null, false);
        setContentView(lbs);
    }

}
