/*
 * Decides, for each incoming message, whether a system notification is shown.
 * registerChannelListeners attaches one SyncEventListener per named event channel and adds a
 * timeout filter. Each listener's onEvent first skips the account's own messages and runs the
 * shared filter list. During a first sync it limits notifications per sender inside a merge
 * window. It then lets the three intercept providers claim the message in order before
 * NotificationFactory shows it, and finally calls messageReceiveListener. Merge and timeout
 * settings come from configuration with fallback defaults.
 */
package com.zalnotra.msg.ui.notification;

import android.text.TextUtils;

import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;
import com.zalnotra.msg.ui.util.LazadaTimeStampManager;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notificationfilter.BlockedAccountFilter;
import notificationfilter.MessageTypeFilter;
import notificationfilter.TimeoutNotificationFilter;

import notification2.NotificationFactory;

public final class MessageNotificationManager {

    /**
     * volatile so that, with the double-checked lock in getInstance, other threads see a fully
     * built instance.
     */
    public static volatile MessageNotificationManager instance;

    /**
     * Tried in order primary, secondary, tertiary; a null provider is skipped, and the first one
     * that claims a message replaces the system notification.
     */
    public INotificationInterceptProvider primaryInterceptProvider;
    public INotificationInterceptProvider secondaryInterceptProvider;
    public INotificationInterceptProvider tertiaryInterceptProvider;

    /**
     * Starts with the blocked-account and message-type filters; one rejecting filter suppresses
     * the notification.
     */
    public List<IMessageNotificationFilter> filters;

    /**
     * Besides adding a timeout filter when set, this flag is required for an event to count as a
     * first sync in onEvent.
     */
    public boolean timeoutFilterEnabled = false;

    public IMessageNotificationDataProvider dataProvider;

    public OnMessageReceiveListener messageReceiveListener;

    /**
     * Keyed by channel name, so registering a channel again reuses its listener and unregistering
     * can find the instance to detach.
     */
    public Map<String, SyncEventListener> channelListeners = new HashMap<String, SyncEventListener>();

    public MessageNotificationManager() {
        filters = new ArrayList<IMessageNotificationFilter>();
        filters.add(new BlockedAccountFilter());
        filters.add(new MessageTypeFilter());
    }

    public static MessageNotificationManager getInstance() {
        if (instance == null) {
            synchronized (MessageNotificationManager.class) {
                if (instance == null) {
                    instance = new MessageNotificationManager();
                }
            }
        }

        return instance;
    }

    /**
     * A filter equal to one already present is not added twice.
     */
    public synchronized void addFilter(IMessageNotificationFilter filter) {
        if (filters.contains(filter)) {
            return;
        }
        filters.add(filter);

    }

    /**
     * Reads merge_count under message_push_switch through getZalvoVex, with "3" as the default. A
     * value that doesn't parse, such as "abc", leaves 3, while "5" gives 5.
     */
    public final int readMergeCount() {
        String count = ConfigManager.getInstance().getConfigurableInfoProvider()
                .getZalvoVex("message_push_switch", "merge_count", String.valueOf(3));
        int countVal = 3;
        try {
            countVal = Integer.valueOf(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countVal;
    }

    /**
     * merge_time is in seconds, default 30; SyncEventListener multiplies it by 1000, so 30 becomes
     * a 30000 ms window.
     */
    public final int readMergeTime() {
        String time = ConfigManager.getInstance().getConfigurableInfoProvider()
                .getZalvoVex("message_push_switch", "merge_time", String.valueOf(30));
        int timeVal = 30;
        try {
            timeVal = Integer.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeVal;
    }

    /**
     * Timeout in seconds, default 172800. Callers multiply by 1000L, so 172800 gives 172800000 ms
     * as a long, and values above 2147483 seconds don't overflow int.
     */
    public final int readTimeoutSeconds() {
        String timeoutStr = ConfigManager.getInstance().getConfigurableInfoProvider()
                .getZalvoVex("message_push_switch", "timeout", String.valueOf(172800));
        int time = 172800;
        try {
            time = Integer.valueOf(timeoutStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public IMessageNotificationDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * Returns null for a null or empty list or when no session id matches; callers pass that null
     * on to intercept providers and the receive listener.
     */
    public final SessionModel findMatchingSession(MessageModel message, List<SessionModel> sessionList) {
        if (sessionList == null || sessionList.isEmpty()) {
            return null;
        }
        for (SessionModel session : sessionList) {
            if (TextUtils.equals(message.getSessionId(), session.getSessionId())) {
                return session;
            }
        }

        return null;
    }

    /**
     * Once a provider says it needs to intercept, its interceptNotification runs and later
     * providers are not asked; true means the caller shows no notification.
     */
    public final boolean tryInterceptNotification(MessageModel message, SessionModel session) {
        if (primaryInterceptProvider != null && primaryInterceptProvider.needInterceptNotification(message, session)) {
            primaryInterceptProvider.interceptNotification(message, session);
            return true;
        }
        if (secondaryInterceptProvider != null && secondaryInterceptProvider.needInterceptNotification(message, session)) {
            secondaryInterceptProvider.interceptNotification(message, session);
            return true;
        }
        if (tertiaryInterceptProvider != null && tertiaryInterceptProvider.needInterceptNotification(message, session)) {
            tertiaryInterceptProvider.interceptNotification(message, session);
            return true;
        }
        return false;
    }

    /**
     * An empty list allows the notification, null entries are skipped, and the loop stops at the
     * first rejecting filter.
     */
    public synchronized boolean shouldShowNotification(MessageModel message) {
        if (filters.isEmpty()) {
            return true;
        }
        boolean shouldShow = true;
        for (IMessageNotificationFilter filter : filters) {
            if (filter != null && !filter.needShowNotification(message)) {
                shouldShow = false;
                break;
            }
        }
        return shouldShow;
    }

    public synchronized void removeFilter(IMessageNotificationFilter filter) {
        filters.remove(filter);
    }

    /**
     * Enabling adds a TimeoutNotificationFilter built from the current timeout setting. Passing
     * false only clears the flag, which turns off first-sync limiting; the filter list stays as it
     * is.
     */
    public synchronized void setTimeoutFilterEnabled(boolean timeoutFilterEnabled) {
        this.timeoutFilterEnabled = timeoutFilterEnabled;
        if (timeoutFilterEnabled) {
            TimeoutNotificationFilter timeoutNotificationFilter = new TimeoutNotificationFilter(readTimeoutSeconds() * 1000L);
            filters.add(timeoutNotificationFilter);
        }
    }

    public void setTertiaryInterceptProvider(INotificationInterceptProvider tertiaryInterceptProvider) {
        this.tertiaryInterceptProvider = tertiaryInterceptProvider;
    }

    public void setSecondaryInterceptProvider(INotificationInterceptProvider secondaryInterceptProvider) {
        this.secondaryInterceptProvider = secondaryInterceptProvider;
    }

    public void setPrimaryInterceptProvider(INotificationInterceptProvider primaryInterceptProvider) {
        this.primaryInterceptProvider = primaryInterceptProvider;
    }

    public void setDataProvider(IMessageNotificationDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setMessageReceiveListener(OnMessageReceiveListener messageReceiveListener) {
        this.messageReceiveListener = messageReceiveListener;
    }

    /**
     * Channels with no EventChannelSupport registered in Module are skipped. The timeout filter is
     * added after the loop even when no channel matched.
     */
    public void registerChannelListeners(List<String> chanelNames) {
        for (String chanelName : chanelNames) {
            EventChannelSupport eventChannelSupport =
                    Module.getInstance().get(EventChannelSupport.class, chanelName);
            if (eventChannelSupport == null) {
                continue;
            }
            SyncEventListener syncEventListener;
            if (channelListeners.containsKey(chanelName)) {
                syncEventListener = channelListeners.get(chanelName);
            } else {
                syncEventListener = new SyncEventListener(chanelName);
                channelListeners.put(chanelName, syncEventListener);
            }
            eventChannelSupport.addEventListener(syncEventListener);
        }
        TimeoutNotificationFilter timeoutNotificationFilter = new TimeoutNotificationFilter(readTimeoutSeconds() * 1000L);
        addFilter(timeoutNotificationFilter);
    }

    /**
     * The map entry is removed even when the channel can't be found; the listener is detached only
     * when both are present.
     */
    public void unregisterChannelListeners(List<String> chanelNames) {
        for (String chanelName : chanelNames) {
            EventChannelSupport eventChannelSupport =
                    Module.getInstance().get(EventChannelSupport.class, chanelName);
            SyncEventListener syncEventListener = channelListeners.remove(chanelName);
            if (eventChannelSupport != null && syncEventListener != null) {
                eventChannelSupport.removeEventListener(syncEventListener);
            }
        }
    }

    public interface OnMessageReceiveListener {
        void onMessageReceived(MessageModel message, SessionModel session);
    }

    /**
     * Inner class, so each event reads the manager's current flag, filters, providers and receive
     * listener; its own fields hold per-channel state set in the constructor.
     */
    public class SyncEventListener implements EventListener {

        public int mergeWindowMillis = 30;
        public int mergeCount = 3;
        /**
         * Senders already notified during the first-sync window; consulted only while the window
         * is open and never cleared here.
         */
        public List<String> pushedSenderId = new ArrayList<>();
        public String channelName;
        public int accountType;
        public String userId;
        /**
         * The merge window is measured from when this channel's listener was created.
         */
        public long startTimestamp;

        public SyncEventListener(String channelName) {
            this.channelName = channelName;
            this.accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(channelName);
            this.userId = ConfigManager.getInstance().getLoginAdapter().getUserId(channelName);
            this.mergeWindowMillis = readMergeTime() * 1000;
            this.mergeCount = readMergeCount();
            this.startTimestamp = LazadaTimeStampManager.getInstance().getCurrentTimeStamp();
        }

        @Override
        public void onEvent(Event<?> event) {
            // Handles new messages from sync, carried as ContentNode objects, and notification
            // events, carried as MessageModel objects; other events are ignored.
            if (EventType.MessageChangedTypeNew.name().equals(event.type)
                    && "newMessageFromSync".equals(event.name)) {
                MessageLog.i("MessageNotificationManager", "messageFromSync, event = " + event);
                List<ContentNode> nodes = (List<ContentNode>) event.content;
                if (nodes == null || nodes.isEmpty()) {
                    return;
                }
                MessageLog.i("MessageNotificationManager", "messageFromSync, size = ", nodes.size());
                // A first sync needs timeoutFilterEnabled and arg1 being Boolean true; any other
                // arg1 gives false.
                boolean firstSync = timeoutFilterEnabled && (event.arg1 instanceof Boolean) && (Boolean) (event.arg1);
                MessageLog.i("MessageNotificationManager", "messageFromSync, first sync :" + firstSync);
                List<SessionModel> sessionList = null;
                // arg3 is used only if it is non-empty and its first element is a SessionModel;
                // otherwise sessionList stays null and every lookup returns null.
                if (event.arg3 instanceof List) {
                    List rawList = (List) event.arg3;
                    if (!rawList.isEmpty() && rawList.get(0) instanceof SessionModel) {
                        sessionList = (List<SessionModel>) event.arg3;
                    }
                }
                for (ContentNode contentNode : nodes) {
                    if (contentNode.isMessageNode() && contentNode.getEntityData() != null
                            && contentNode.getEntityData() instanceof MessageModel) {
                        final MessageModel message = (MessageModel) contentNode.getEntityData();

                        //跳过当前账号自己发送的消息
                        if (accountType == message.getSenderAccountType() && TextUtils.equals(userId, message.getSenderId())) {
                            continue;
                        }

                        // Filters run before the first-sync limit, so rejected messages use up
                        // none of the mergeCount slots.
                        if (!shouldShowNotification(message)) {
                            continue;
                        }

                        //首次同步时限制合并时间窗口内的推送数量
                        if (firstSync) {
                            //规避 短时间大量push
                            if ((LazadaTimeStampManager.getInstance().getCurrentTimeStamp() - startTimestamp) < mergeWindowMillis) {
                                //设置最大push次数
                                if (pushedSenderId.size() >= mergeCount) {
                                    MessageLog.i("MessageNotificationManager", "messageFromSync, 首次启动会话push数超过3个");
                                    continue;
                                }
                                // Inside the window each sender is notified at most once, and at
                                // most mergeCount senders are notified. With mergeCount 3, senders
                                // A, B, A, C, D give notifications for A, B and C; the second A is
                                // a duplicate and D exceeds the count. After the window this check
                                // is skipped.
                                if (pushedSenderId.contains(message.getSenderId())) {
                                    MessageLog.i("MessageNotificationManager", "messageFromSync, 首次启动会话id重复push");
                                    continue;
                                }
                                pushedSenderId.add(message.getSenderId());
                            }
                        }

                        SessionModel session = findMatchingSession(message, sessionList);
                        if (!tryInterceptNotification(message, session)) {
                            // Here the notification is built from the node's parent code, while
                            // the other branch uses the message's session code.
                            NotificationFactory.create(contentNode.getParentCode(), message, channelName).showNotification(message);
                        }

                        //消息监听回调
                        if (messageReceiveListener != null) {
                            // Called for every message that passed the filters and limits, whether
                            // intercepted or shown.
                            messageReceiveListener.onMessageReceived(message, session);
                        }
                    }
                }
            } else if (EventType.NotificationEventType.name().equals(event.type)) {
                MessageLog.d("MessageNotificationManager", "messageFromSync, event = " + event);
                // No first-sync limit on this path.
                List<MessageModel> messages = (List<MessageModel>) event.content;
                if (messages == null || messages.isEmpty()) {
                    return;
                }
                List<SessionModel> sessionList = null;
                if (event.arg3 instanceof List) {
                    List rawList = (List) event.arg3;
                    if (!rawList.isEmpty() && rawList.get(0) instanceof SessionModel) {
                        sessionList = (List<SessionModel>) event.arg3;
                    }
                }
                for (MessageModel message : messages) {

                    //跳过当前账号自己发送的消息
                    if (accountType == message.getSenderAccountType() && TextUtils.equals(userId, message.getSenderId())) {
                        continue;
                    }

                    if (!shouldShowNotification(message)) {
                        continue;
                    }

                    SessionModel session = findMatchingSession(message, sessionList);
                    if (!tryInterceptNotification(message, session)) {
                        NotificationFactory.create(message.getSessionCode(), message, channelName).showNotification(message);
                    }

                    //消息监听回调
                    if (messageReceiveListener != null) {
                        messageReceiveListener.onMessageReceived(message, session);
                    }

                }
            }
        }
    }
}
