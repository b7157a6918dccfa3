/*
 * The presenter lists, saves and deletes the seller's quick replies. The view shows the list or an
 * empty state, turns adding on or off, and hears which reply id was deleted.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

/**
 * The quick replies settings screen and its presenter.
 */
public interface IQuickReply {

    interface IQuickReplyView {
        void showQuickList(List<SellerQuickReplyInfo> list);

        void showEmptyView(boolean show);

        void onAddMessageEnable(boolean enable);

        void onDeleteSuccess(String replyId);
    }

    interface IQuickReplyPresenter {
        void setView(IQuickReplyView view);

        void remoteGetQuickReplyList();

        void remoteSaveQuickReply(List<String> list);

        void remoteDeleteQuickReply(String id);
    }
}
