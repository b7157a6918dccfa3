/*
 * The presenter loads the seller's settings into the view through refreshView, and a save is
 * answered through onSaveSuccess or onSaveFail.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;

/**
 * The automatic replies screen and its presenter.
 */
public interface IAutoReply {

    interface IAutoReplyView {
        void refreshView(AutoReplyInfo autoReplyInfo);

        void onSaveSuccess();

        void onSaveFail();
    }

    interface IAutoReplyPresenter {
        void setView(IAutoReplyView view);

        void remoteGetAutoReply();

        void remoteSaveAutoReply(AutoReplyInfo autoReplyInfo);
    }
}
