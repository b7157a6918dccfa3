/*
 * Turns a broadcast with the push-receive action into a new-message event on the message
 * datasource of the logged-in identifier. A Coordinator background task does the work: it reads
 * the session, message and routing extras, builds an Event asking for pull sync, posts it while
 * holding the datasource's monitor, and then reports the arrival to the UT track provider if one
 * is set. The map-based onReceive takes a Context and an Intent from the connection layer and
 * sends them down the same path.
 */
package com.taobao.message.ripple.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;

import java.util.HashMap;
import java.util.Map;

/**
 * Function : agoo  接收器 <br/>
 */
public class MessagePushReceiver extends BroadcastReceiver implements IConnectionReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The action is read on the calling thread, but the intent is captured by the background
        // task, so its extras are read later on the worker thread.
        final String action = intent.getAction();
        MessageLog.e("MessagePushReceiver", "onReceive: " + intent.getExtras());
        // Broadcasts with any other action are ignored and no task is queued.
        if ("com.taobao.message.ripple.intent.action.PUSH_RECEIVE".equals(action)) {
            try {
                Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        final String sessionViewId = intent.getStringExtra("sessionViewId");
                        String messageId = intent.getStringExtra("messageId");
                        intent.getStringExtra("userId");
                        String fromId = intent.getStringExtra("sellerId");
                        String toId = intent.getStringExtra("buyerUserId");
                        String sendTime = intent.getStringExtra("sendTime");
                        String direction = intent.getStringExtra("direction");
                        intent.getIntExtra("namespaceId",1);
                        intent.getIntExtra("accountTypeId",1);

                        // With no login adapter the lookup uses the empty identifier; if no
                        // datasource is registered under it, the branch below only logs.
                        String identifier = "";
                        if(ConfigManager.getInstance().getLoginAdapter()!=null){
                            identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
                        }

                        MessageDatasource messageDatasource = (MessageDatasource) DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
                        if (null == messageDatasource) {
                            MessageLog.e("MessagePushReceiver", "onReceive: messageDatasource is null, identifier=" + identifier);
                        } else {
                            // Posting under the datasource's monitor keeps this event from
                            // interleaving with other code that synchronizes on the same
                            // datasource object.
                            synchronized (messageDatasource){
                                Event<HashMap<String, Object>> agooEvent = new Event<>();
                                agooEvent.type = EventType.MessageChangedTypeNew.name();
                                agooEvent.name = "newMessageFromAgoo";
                                HashMap<String, Object> hashMap = new HashMap<>();
                                // The ids are wrapped as Code objects, while the identifier and
                                // the sync mode stay plain strings.
                                hashMap.put("sessionViewId", new Code(sessionViewId));
                                hashMap.put("messageId", new Code(messageId));
                                hashMap.put("identifier", identifier);
                                hashMap.put("syncModeType", "pull");
                                agooEvent.content = hashMap;
                                messageDatasource.postEvent(agooEvent);
                            }

                            // agoo 到达埋点
                            if (ConfigManager.getInstance().getMessageUTTrackProvider() != null)
                                ConfigManager.getInstance().getMessageUTTrackProvider().onMessageAgooReceive(messageId, sendTime, direction, toId, fromId);
                        }

                    }
                });
            } catch (Exception e) {
                // This catch only covers queueing the task; exceptions thrown inside execute() are
                // raised on the background thread and are not caught here.
                e.printStackTrace();
            }
        }
    }

    /**
     * @param params {Context context;Intent intent}
     */
    @Override
    public void onReceive(String type, Map<String, Object> params) {
        // Null params are ignored. The context and intent come from the "agooContext" and
        // "agooIntent" keys, and a missing intent leads to a NullPointerException at getAction().
        if(params != null){
            Context context = (Context) params.get("agooContext");
            Intent intent = (Intent) params.get("agooIntent");
            onReceive(context,intent);
        }
    }
}
