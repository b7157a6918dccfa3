/*
 * Receives the view rendered for a jsBundle title-bar button and installs it. onViewCreated clears
 * its background, wraps it in a CustomRenderedView sized by this listener's pixel width and
 * height, and stores it as the navigator's custom action; it then adds it to the title bar and
 * records it in the action map. Progress, refresh and error callbacks do nothing, so a failed
 * render adds no button.
 */
package com.global.seller.center.foundation.plugin.we;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.qianniu.qap.IQAPRenderListener;

public class ViewRenderListener implements IQAPRenderListener {
    public final LazadaNavigator navigator;
    public final int width;
    public final int height;
    public final String eventName;

    public ViewRenderListener(LazadaNavigator navigator, int width, int height, String eventName) {
        this.navigator = navigator;
        this.width = width;
        this.height = height;
        this.eventName = eventName;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onViewCreated(final View view, String id) {
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LazadaNavigator.setRightAction(navigator, new CustomRenderedView(this, view));
        LazadaNavigator.getTitleBarView(navigator).addRightAction(LazadaNavigator.getRightAction(navigator));
        // An empty event name files the view under the fixed key qn.JsBundle, so a later such view
        // replaces the earlier map entry.
        if (TextUtils.isEmpty(eventName)) {
            LazadaNavigator.getActionMapForBundle(navigator).put("qn.JsBundle", LazadaNavigator.getRightActionView(navigator));
        } else {
            LazadaNavigator.getButtonMapAlt(navigator).put(eventName, LazadaNavigator.getRightActionItem(navigator));
        }
    }

    @Override
    public void onViewRefreshed(String id) {

    }

    @Override
    public void onError(String type, String errInfo) {

    }
}
