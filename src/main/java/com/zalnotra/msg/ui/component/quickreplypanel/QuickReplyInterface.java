/*
 * Contract between a chat's quick reply panel and its presenter: the presenter is handed the view
 * through setView, loads the replies for a chat partner, and handles a tapped reply.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.List;

/**
 * The quick reply panel of a chat and its presenter.
 */
public interface QuickReplyInterface {

    interface IQuickReplyView extends IEventDispatch {
        void refreshListView(List<QuickReplyInfo> list);
    }

    interface IQuickReplyPresener {
        void setView(IQuickReplyView view);

        void remoteGetDatas(String targetAccountId, String fromCode);

        /**
         * Besides the tapped reply, takes the account identifier and page handler of the page that
         * showed the panel, plus the chat partner.
         */
        void remoteOnQuickReplyClicked(String identifier, PageHandler pageHandler, QuickReplyInfo quickReplyInfo,
                                       String targetAccountId);
    }
}
