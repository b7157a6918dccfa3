/*
 * Completes a star-tag change sent by MessageListActivity.changeStarTag. It carries the requested
 * tag and an optional listener. On success or failure it posts a runnable to the UI thread to
 * update the page, while the sync and the tracking run on the calling thread.
 */
package com.global.seller.center.business.message.activity;

import account.AccountProvider;

import android.text.TextUtils;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.sync.MessageSyncFacade;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

class StarTagCallback implements GetResultListener<Void, Void> {
    final AbsMtopListener listener;
    final MessageListActivity activity;
    final String tag;

    StarTagCallback(MessageListActivity activity, String tag, AbsMtopListener listener) {
        this.activity = activity;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void result, Void data) {
        activity.runOnUiThread(new StarTagSuccessRunnable(this));
        // After a success, a message sync for the current account starts and a success event is
        // tracked.
        MessageSyncFacade.getInstance().syncByIdentifier(AccountProvider.getIdentifier(), 0);
        AnalyticsTracker.sendEvent(activity.getUTPageName(), "Page_imchat_star_succ");
    }

    @Override
    public void onError(String code, String message, Void data) {
        LocalMessage localMessage = new LocalMessage(16);
        // An empty server message is replaced by a generic retry string before it is broadcast as
        // a type 16 LocalMessage.
        if (TextUtils.isEmpty(message)) {
            localMessage.setStringValue(activity.getResources().getString(R.string.lazada_im_translation_try_again));
        } else {
            localMessage.setStringValue(message);
        }

        activity.runOnUiThread(new StarTagErrorRunnable(this, localMessage, code, message));

        Map<String, String> properties = new HashMap<>();
        properties.put("retCode", code);
        properties.put("retMsg", message);
        AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), "Page_imchat_star_fail", properties);
    }
}
