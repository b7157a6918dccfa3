package com.zalnotra.msg.ui.action;

import com.taobao.message.kit.network.IResultListener;

/**
 * Reports a user action on a message card to the server.
 */
public interface IActionRepository {

    void notifyRemote(String actionCode, String targetAccountId, IResultListener listener);
}
