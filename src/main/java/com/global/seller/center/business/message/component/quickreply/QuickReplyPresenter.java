/*
 * Connects the quick reply view with QuickReplyModel: it builds the model with itself as callback,
 * forwards loads and saves to it, and posts each non-empty loaded list through AppContext2.post to
 * the view.
 */
package com.global.seller.center.business.message.component.quickreply;

import app.context.AppContext2;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;

import java.util.List;

public class QuickReplyPresenter implements IContracts.IQuickReplyPresent, QuickReplyCallback {

    public QuickReplyModel model;
    public IQuickReplyView view;

    public QuickReplyPresenter(IQuickReplyView view) {
        this.view = view;
        this.model = new QuickReplyModel(this);
    }

    @Override
    public void loadQuickReplyList() {
        model.loadQuickReplies();
    }

    @Override
    public void onLoadQuickReplyList(final List<String> quickreplies) {
        // Null or empty lists are dropped, so this presenter never asks the view to show an empty
        // list.
        if (quickreplies == null || quickreplies.size() == 0) {
            return;
        }
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showQuickReplyList(quickreplies);
                }
            }
        });
    }

    public void saveReplies(List<String> replyList) {
        model.saveQuickReplies(replyList);
    }
}
