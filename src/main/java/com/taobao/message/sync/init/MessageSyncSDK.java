/*
 * Starts the smart heartbeat sync task for the current login user at SDK initialisation, and does
 * nothing when no login adapter is configured.
 */
package com.taobao.message.sync.init;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.MessageSyncFacade;

public class MessageSyncSDK {

    public static void initSyncSDK() {
        // 启用智能心跳；
        startMessageSmartHeartBeat();
    }

    private static void startMessageSmartHeartBeat() {
        if (ConfigManager.getInstance().getLoginAdapter() != null) {
            String userId = ConfigManager.getInstance().getLoginAdapter().getUserId("");
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().startSyncTask(userId);
        }
    }

}
