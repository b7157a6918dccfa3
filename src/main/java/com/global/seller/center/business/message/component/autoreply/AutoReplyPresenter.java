/*
 * Connects the auto-reply model to an IAutoView. It registers itself as the model's callback,
 * starts loads and saves, and forwards fetched settings to the view.
 */
package com.global.seller.center.business.message.component.autoreply;

import com.global.seller.center.foundation.router.service.im.IAutoView;

import java.util.HashMap;

import app.context.AppContext2;

/**
 * 业务：
 * 提供更新view
 */
public class AutoReplyPresenter implements AutoReplyCallback {
    public AutoReplyModel model;
    public IAutoView view;

    public AutoReplyPresenter(IAutoView view) {
        model = new AutoReplyModel(this);
        this.view = view;
    }

    public void load() {
        model.fetchAutoReplies();
    }

    public void save(String data) {
        HashMap<String, String> param = new HashMap<>();
        // The model sends the whole settings JSON string under the single json_str parameter.
        param.put("json_str", data);
        model.saveAutoReplies(param);
    }

    @Override
    public void onAutoReply(final Object data) {
        if (data == null) {
            return;
        }
        // The view is checked when the posted task runs, so a view that is null at that point
        // skips the update.
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showAutoReply(data);
                }
            }
        });
    }

}
