package com.global.seller.center.business.message.activity;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

/**
 * The base of the message screens: a page of the app that also hears the message kit's UI events.
 * Screens that act on an event override {@link #onEvent(Event)} and answer true when they handled it.
 */
public abstract class MessageBaseActivity extends AbsBaseActivity implements EventListener {

    @Override
    public boolean onEvent(Event<?> event) {
        return false;
    }
}
