/*
 * Handles re-init requests from the sync layer. It works on the login adapter's current identifier
 * rather than on the identifier argument. If MessageInitializer reports that identifier as
 * initialised, it clears local session and mixed-inbox data and then re-runs
 * MessageDataInit.reInit with the caller's callback. Otherwise it reports an error through that
 * callback.
 */
package com.taobao.message.platform.init;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.sync.ReInitHandler;

public class MessageDataReInitHandler implements ReInitHandler{

    private void cleanLocalData(String identifier){
        // Any exception while cleaning is printed and swallowed, so reInit still continues to the
        // re-init call. Sessions are cleared before the mixed inbox, so a failure in the first
        // step leaves the inbox uncleared.
        try{
            MessageLog.v("MessageSync", "cleanLocalData(" + identifier + ")");
            cleanSessionData(identifier);
            cleanMixInbox(identifier);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void cleanMixInbox(String identifier){
        CallContext context = CallContext.obtain(identifier);
        MixInboxHelper inboxHelper = new MixInboxHelper(identifier);
        inboxHelper.deleteAll(context);
    }

    private void cleanSessionData(String identifier){
        CallContext context = CallContext.obtain(identifier);
        ((SessionDatasource)DataSourceManager.getInstance().get(
                SessionDatasource.class, identifier)).updateLocalData(context);
    }

    @Override
    public void reInit(int oldSyncStatus,  int nowSyncStatus , String identifier, String syncDataType, ReInitHandler.Callback callback) {
        MessageLog.v("MessageSync", "start rebase");
        String id = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        boolean checkMessageSdk = MessageInitializer.checkMessageDataInit(id);
        if (checkMessageSdk) {
            cleanLocalData(id);
            MessageDataInit.reInit(id, callback);
        } else {
            // When the identifier is not initialised, the callback gets an empty error code and
            // the message "not init".
            callback.onError("", "not init", "");
        }
    }
}
