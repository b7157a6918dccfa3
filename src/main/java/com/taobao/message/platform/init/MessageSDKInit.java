/*
 * Wires up the message SDK at startup. init registers the re-init handler, the sync session
 * handler and a Ripple model converter first, then starts MessageInitializer with the given
 * parameters, then registers the sync, Ripple and kit monitors. The converter fills derived fields
 * on models from their own maps. A message gets a card type parsed from its layout data. A session
 * gets its target's account type and id from the target map.
 */
package com.taobao.message.platform.init;

import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.session.SyncSessionAndEventHandle;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.db.dbmonitor.RippleMonitor;
import com.taobao.message.ripple.listener.RippleModelConverter;
import com.taobao.message.sync.MessageSyncFacade;

import java.util.List;
import java.util.Map;

import sync.monitor.SyncMonitor;

public class MessageSDKInit {

    public static void init(List<String> params){
        // The handlers and converter are registered before MessageInitializer.start runs, so they
        // are in place for anything that start triggers.
        initRipple();
        MessageInitializer.start(params);
        initMonitor();
    }

    public static void initMonitor(){
        SyncMonitor.registerMonitor();
        RippleMonitor.init();
        MsgKitMonitor.init();
    }

    public static void initRipple(){
        MessageSyncFacade.getInstance().registerReInitHandler(new MessageDataReInitHandler());
        MessageSyncFacade.getInstance().registerSyncSessionHandler(new SyncSessionAndEventHandle());
        RippleManager.setRippleDatabaseModelConverter(new RippleModelConverter() {
            @Override
            public void messageModelConvert(MessageModel messageModel) {
                if(messageModel == null){
                    return;
                }
                if(messageModel.getBody()!=null && messageModel.getBody().getLayoutData() != null) {
                    Map<String, Object> map = messageModel.getBody().getLayoutData();
                    // "cardType" wins, and "card" is read only when "cardType" is absent or null.
                    // For example, {"card":"12"} sets 12.
                    Object cardValue = map.get("cardType");
                    if (cardValue==null) {
                        cardValue = map.get("card");
                    }
                    // Integer.MIN_VALUE marks "no card type". A non-String value, such as Integer
                    // 5, an unparsable string such as "x", or the string "-2147483648" all leave
                    // the model unchanged.
                    int cardType = Integer.MIN_VALUE;
                    try {
                        if (cardValue != null && cardValue instanceof String) {
                            cardType = Integer.valueOf((String) cardValue);
                        }
                    } catch (Exception e) {
                    }

                    if(cardType != Integer.MIN_VALUE){
                        messageModel.setCardType(cardType);
                    }

                }
            }

            @Override
            public void sessionModelConvert(SessionModel sessionModel) {
                // Sessions with no target map are left unchanged.
                if(sessionModel == null || sessionModel.getTarget() == null){
                    return;
                }
                // Both values come straight from the target map keys "userAccountType" and
                // "targetId" and are set as read.
                Integer accountType = ValueUtil.getInteger(sessionModel.getTarget(), "userAccountType");
                String targetId = ValueUtil.getString(sessionModel.getTarget(),"targetId");
                sessionModel.setTargetAccountType(accountType);
                sessionModel.setTargetAccountId(targetId);
            }
        });

    }


}
