/*
 * Runs one process-wide engine for a live room that loads room details, runs a message provider
 * and passes events on to status and message listeners. Callers set the room with setRoomParams,
 * then startNormal or startByVR. The start records the owning mode under the topic and live id in
 * a static map and asks the data provider for video info. On success the engine builds the data
 * model and, when the room is Online, opens a chat-room message provider. Incoming messages first
 * update the shared dataModel's VideoInfo and are then forwarded to filtered message listeners;
 * 1006, 1007 and a 1039 for the program already shown are not forwarded. destroyNormal or
 * destroyByVR tears everything down and clears the singleton, but only when the mode matches the
 * one that started the room.
 */
package com.taobao.taolive.sdk.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.TaskStatusMsg;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveDetail;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;

import external.modules.live.sdk.core.LiveSdkManager;
import liveroom.support.sdk.base.business.theme.ThemeRequest;
import liveroom.support.sdk.base.utils.LiveItemConverter;
import external.modules.live.sdk.util.LiveLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 直播间入口类
 * 数据模型、消息交互都通过这个入口
 */
public class TBLiveVideoEngine implements ILiveDataProvider.IGetVideoInfoListener, TBMessageProvider.IMessageListener {
    private static final String TAG          = "TBLiveVideoEngine";
    public static final  int    INVALID_MODE = -1;

    /**
     * These are the ids passed to status listeners. MODE_NONE is sent when a start begins, and
     * STATUS_ONLINE, STATUS_PAUSED, STATUS_ENDED and STATUS_REPLAY follow messages 1006, 1007,
     * 1004 and 1039. The video-info callbacks send the literal ids 1 and 2, which have the same
     * values as MODE_NORMAL_STATUS and MODE_VR_STATUS.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_NORMAL_STATUS = 1;
    public static final int MODE_VR_STATUS = 2;
    public static final int STATUS_ONLINE = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_ENDED  = 5;
    public static final int STATUS_REPLAY = 6;
    /**
     * This map is static, so it outlives each engine instance. It maps a topic or live id to the
     * owner mode, OWNER_NORMAL or OWNER_VR, that last started that room. destroyWithMode reads it
     * but never removes entries.
     */
    private static HashMap<String, String> modeByRoom      = new HashMap<>();
    private static final String            OWNER_NORMAL    = "OWNER_NORMAL";
    private static final String                       OWNER_VR      = "OWNER_VR";
    /**
     * getInstance creates this lazily, and a matching destroy sets it back to null, so the next
     * getInstance builds a fresh engine with empty listener collections.
     */
    private static       TBLiveVideoEngine            instance      = null;
    private              ILiveDataProvider            liveDataProvider;
    /**
     * A destroy sets this to null; after that, addStatusListener silently drops listeners, while
     * addMessageListener recreates its own map.
     */
    private              ArrayList<IVideoStatusChangeListener> statusListeners = new ArrayList<>();
    /**
     * Maps each listener to the filter that decides which message ids it receives. Because it is a
     * HashMap, delivery order is unspecified, and adding the same listener again replaces its
     * filter.
     */
    private HashMap<TBMessageProvider.IMessageListener, MessageTypeFilter> messageListeners = new HashMap<>();
    private              TBMessageProvider             messageProvider;
    /**
     * This is the model handed to status listeners. It is null after a destroy and is recreated
     * lazily by initRoomInfoInternal or onGetVideoInfoSuccess.
     */
    private              TBLiveDataModel    dataModel     = new TBLiveDataModel();
    /**
     * Read only when a TBLiveMessageProvider is constructed, so changing it later does not affect
     * a provider that is already running.
     */
    private              boolean                       vrMode        = false;
    /**
     * Room identity set by setRoomParams; startWithMode and destroyWithMode both read it, and
     * either the topic or the live id may be empty.
     */
    private              String                        topic;
    private              String                        liveId;
    private              String                        itemId;

    /**
     * Private, so getInstance is the way to obtain the engine.
     */
    private TBLiveVideoEngine() {

    }

    /**
     * Records mode as the owner of each non-empty room key, requests video info with this engine
     * as the callback, and then broadcasts MODE_NONE to status listeners.
     */
    private void startWithMode(String mode) {
        LiveLogger.log(TAG, "start------mode = " + mode);
        // Both keys are recorded so destroyWithMode can match on whichever id the room was opened
        // with; an empty id is skipped rather than stored as a key.
        if (!TextUtils.isEmpty(topic)) {
            modeByRoom.put(topic, mode);
        }
        if (!TextUtils.isEmpty(liveId)) {
            modeByRoom.put(liveId, mode);
        }
        // The provider is looked up again on every start. If none is registered, no video info is
        // requested and only MODE_NONE is broadcast.
        liveDataProvider = LiveSdkManager.getInstance().getLiveDataProvider();
        if (liveDataProvider != null) {
            // extendJson stays empty unless an item id was set; for itemId 123 it becomes
            // {"itemid":"123"}.
            String jsonStr = "";
            if (!TextUtils.isEmpty(itemId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("itemid", itemId);
                jsonStr = jsonObject.toString();
            }
            liveDataProvider.getVideoInfo(topic, liveId, jsonStr, this);
        }
        notifyStatusChange(MODE_NONE, null);
    }

    /**
     * Handles the themeAction from a 1041 detail update. The value default clears the theme and
     * signals 1042 right away, while update records the action and loads the theme remotely,
     * signalling 1042 when the theme arrives. Any other value, or an empty one, is ignored.
     */
    private void applyThemeAction(String theme) {
        if (dataModel == null || dataModel.mVideoInfo == null || TextUtils.isEmpty(theme)) {
            return;
        }
        if (TextUtils.equals(theme, "default")) {
            dataModel.mVideoInfo.themeAction = theme;
            dataModel.mVideoInfo.theme = null;
            notifyMessageListeners(1042, null);
        } else if (TextUtils.equals(theme, "update")) {
            dataModel.mVideoInfo.themeAction = theme;
            requestThemeInfo();
        }

    }

    /**
     * Tears down only when mode owns the current topic or live id, so destroying as VR does
     * nothing to a room started normally. The lookup uses topic and liveId as they are now set, so
     * calling setRoomParams for another room before destroying changes which entries are checked.
     * Teardown releases the data provider, the model, the message provider and both listener
     * collections, but leaves the modeByRoom entries in place.
     */
    private void destroyWithMode(String mode) {
        LiveLogger.log(TAG, "destroy------mode = " + mode);
        String topicMode = null;
        if (!TextUtils.isEmpty(topic)) {
            topicMode = modeByRoom.get(topic);
        }
        String liveMode = null;
        if (!TextUtils.isEmpty(liveId)) {
            liveMode = modeByRoom.get(liveId);
        }
        if (mode.equals(topicMode) || mode.equals(liveMode)) {
            if (liveDataProvider != null) {
                liveDataProvider.destroy();
                liveDataProvider = null;
            }
            dataModel = null;
            releaseMessageProvider();
            if (statusListeners != null) {
                statusListeners.clear();
                statusListeners = null;
            }
            // Only the static reference is cleared; code still holding this object sees a null
            // dataModel and null listener collections.
            instance = null;
        }
    }

    /**
     * A listener gets a message only if its filter is non-null and accepts the id. Any exception
     * is logged and ends delivery to the remaining listeners.
     */
    private void notifyMessageListeners(int messageID, Object object) {
        try {
            if (messageListeners == null || messageListeners.size() <= 0) {
                return;
            }
            Set<TBMessageProvider.IMessageListener> listeners = messageListeners.keySet();
            if (listeners == null || listeners.size() <= 0) {
                return;
            }
            for (TBMessageProvider.IMessageListener listener : listeners) {
                MessageTypeFilter filter = messageListeners.get(listener);
                if (filter != null && filter.filter(messageID)) {
                    listener.onMessageReceived(messageID, object);
                }
            }
        } catch (Exception e) {
            LiveLogger.log(TAG, "notifyMessageListeners error, messageID = " + messageID + ", " + e);
        }
    }

    /**
     * Creates the engine on first use or after a matching destroy has cleared it; a new engine has
     * no room params, vrMode false and empty listener collections.
     */
    public static TBLiveVideoEngine getInstance() {
        if (instance == null) {
            instance = new TBLiveVideoEngine();
        }
        return instance;
    }

    /**
     * Fetches the theme for the current topic and broadcaster account. On success it stores the
     * returned map as the theme and signals 1042 to message listeners; errors are ignored and
     * leave the theme as it was.
     */
    private void requestThemeInfo() {
        if (dataModel == null) {
            return;
        }
        final VideoInfo videoInfo = dataModel.mVideoInfo;
        if (videoInfo == null) {
            return;
        }
        new ThemeRequest(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Checks the model again because a destroy between the request and the reply sets
                // dataModel to null.
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    dataModel.mVideoInfo.theme = (HashMap) baseOutDo.getData();
                    notifyMessageListeners(1042, null);
                }
            }

            @Override
            public void onError(int id, MtopResponse response, Object o) {

            }

            @Override
            public void onSystemError(int id, MtopResponse response, Object o) {

            }
        }).getTheme(videoInfo.topic, videoInfo.broadCaster.accountId);
    }

    private void checkThemeUpdate() {
        if (dataModel == null || dataModel.mVideoInfo == null) {
            return;
        }
        if (TextUtils.equals(dataModel.mVideoInfo.themeAction, "update") && dataModel.mVideoInfo.theme == null) {
            requestThemeInfo();
        }
    }

    /**
     * Calls status listeners in the order they were added, on the calling thread, and does nothing
     * once a destroy has set the list to null.
     */
    private void notifyStatusChange(int statusID, Object object) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (IVideoStatusChangeListener listener : statusListeners) {
                listener.onStatusChange(statusID, object);
            }
        }
    }

    /**
     * 以VR模式开始
     */
    public void startByVR() {
        LiveLogger.log(TAG, "startByVR------");
        startWithMode(OWNER_VR);
    }

    /**
     * 开始获取消息
     */
    public void startMessageFetch() {
        LiveLogger.log(TAG, "startGetNewMessage:" + messageProvider);
        if (messageProvider != null) {
            messageProvider.startGetNewMessage();
        }
    }

    /**
     * 停止消息获取
     */
    public void stopMessageFetch() {
        LiveLogger.log(TAG, "stopGetNewMessage:" + messageProvider);
        if (messageProvider != null) {
            messageProvider.stopGetNewMessage();
        }
    }

    /**
     * 删除状态监听器
     */
    public void removeStatusListener(IVideoStatusChangeListener listener) {
        if (listener != null && statusListeners != null) {
            statusListeners.remove(listener);
        }
    }

    /**
     * 删除消息监听器
     */
    public void removeMessageListener(TBMessageProvider.IMessageListener listener) {
        if (listener != null && messageListeners != null) {
            messageListeners.remove(listener);
        }
    }

    /**
     * 以非VR的方式停止
     */
    public void destroyNormal() {
        LiveLogger.log(TAG, "destroyNormal------");
        destroyWithMode(OWNER_NORMAL);
    }

    /**
     * 停用VR模式
     */
    public void destroyByVR() {
        LiveLogger.log(TAG, "destroyByVR------");
        destroyWithMode(OWNER_VR);
    }

    /**
     * Leaves the chat room and stops the provider, then drops every message listener by nulling
     * the map. addMessageListener recreates the map, so listeners must be added again after this
     * call.
     */
    public void releaseMessageProvider() {
        if (messageProvider != null) {
            messageProvider.exitChatRoom();
            messageProvider.stop();
            messageProvider = null;
        }
        if (messageListeners != null) {
            messageListeners.clear();
            messageListeners = null;
        }
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * Returns null after a destroy, so callers must check the result.
     */
    public TBLiveDataModel getDataModel() {
        return dataModel;
    }

    /**
     * 获取消息，直播间SDK会自动加入进入，不需要手动调用进入群
     */
    public ArrayList<ChatMessage> getChatMessages(long sequence, int timeCond) {
        // Returns null rather than an empty list when no provider is running; otherwise sequence
        // and timeCond go unchanged to the provider's pool lookup.
        if (messageProvider == null) {
            return null;
        }
        return messageProvider.getMessagesFromPool(sequence, timeCond);
    }

    /**
     * 初始化房间信息
     */
    public void initRoomInfo(String roomId, String rawData, boolean useTopicChannel) {
        LiveLogger.log(TAG, "initRoomInfo---- roomId = " + roomId);
        // Always passes isChangedRoom as false.
        initRoomInfoInternal(roomId, rawData, false, useTopicChannel);
    }

    /**
     * Replaces the room info and any running provider. The old provider leaves its chat room and
     * stops before the new one is built, so the engine never holds two providers. With
     * useTopicChannel, a TBMessageProvider is built from the video info's topic; otherwise a
     * TBLiveMessageProvider is built from roomId, rawData and vrMode. Either way the provider is
     * started before it enters the chat room.
     */
    public void initRoomInfoInternal(String roomId, String rawData, boolean isChangedRoom, boolean useTopicChannel) {
        LiveLogger.log(TAG, "initRoomInfo---- roomId = " + roomId);
        if (dataModel == null) {
            dataModel = new TBLiveDataModel();
        }
        dataModel.mRoomInfo = new ChatRoomInfo();
        dataModel.mRoomInfo.roomId = roomId;
        if (messageProvider != null) {
            messageProvider.exitChatRoom();
            messageProvider.stop();
            messageProvider = null;
        }
        if (useTopicChannel) {
            // Returns after the old provider was stopped and cleared, so messageProvider is null
            // until a later init.
            if (dataModel.mVideoInfo == null) {
                return;
            }
            messageProvider = new TBMessageProvider(dataModel.mVideoInfo.topic, isChangedRoom, this);
        } else {
            messageProvider = new TBLiveMessageProvider(roomId, rawData, isChangedRoom, vrMode, this);
        }
        messageProvider.start();
        messageProvider.enterChatRoom();
    }

    @Override
    public void onGetVideoInfoFail(String msg) {
        LiveLogger.log(TAG, "onGetVideoInfoFail-----");
        // Passes the failure message to status listeners under the id 2.
        notifyStatusChange(2, msg);
    }

    /**
     * A null detail is ignored and nobody is notified. Otherwise the detail is stored with a room
     * info keyed by detail.uuid, and the provider is opened only when roomStatus is exactly
     * Online. Status listeners then receive id 1 with the data model.
     */
    @Override
    public void onGetVideoInfoSuccess(LiveDetail detail) {
        LiveLogger.log(TAG, "onGetVideoInfoSuccess-----");
        if (detail == null) {
            return;
        }
        if (dataModel == null) {
            dataModel = new TBLiveDataModel();
        }
        dataModel.mLiveDetail = detail;
        dataModel.mRoomInfo = new ChatRoomInfo();
        dataModel.mRoomInfo.roomId = detail.uuid;
        if ("Online".equals(detail.roomStatus)) {
            // rawData is null and both flags are false, so this always builds a
            // TBLiveMessageProvider with the current vrMode.
            initRoomInfoInternal(detail.uuid, null, false, false);
        }
        notifyStatusChange(1, dataModel);
    }

    /**
     * Updates the shared VideoInfo for known message ids, then forwards the message to message
     * listeners. The updates for 102, 1002 and 1009 are skipped once status is 1, the value that
     * 1004 sets. With no model or no VideoInfo, these updates are skipped but the message is still
     * forwarded.
     */
    @Override
    public void onMessageReceived(int messageID, Object object) {
        switch (messageID) {
            // 在线人数更新
            case 102: {
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    if (dataModel.mVideoInfo.status != 1) {
                        // A null JoinNotify leaves all three counts unchanged.
                        TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify) object;
                        if (joinNotify != null) {
                            dataModel.mVideoInfo.joinCount = joinNotify.onlineCount;
                            dataModel.mVideoInfo.totalJoinCount = joinNotify.totalCount;
                            dataModel.mVideoInfo.viewCount = joinNotify.pageViewCount;
                        }
                    }
                }
            }
            break;
            // 点赞数更新
            case 1002: {
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    if (dataModel.mVideoInfo.status != 1) {
                        // The payload is unboxed directly, so a 1002 message must carry a non-null
                        // Long.
                        dataModel.mVideoInfo.praiseCount = (Long) object;
                    }

                }
            }
            break;
            // 上报当前用户信息
            case 1005: {
                // Sends the logged-in user's id, nick and visitor identity to the room topic as
                // studio message 10031. Nothing is sent without a topic or a login adapter.
                VideoInfo videoInfo = dataModel != null ? dataModel.mVideoInfo : null;
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic) && LiveSdkManager.getInstance().getLoginAdapter() != null) {
                    UserLevelAvatar userLevelAvatar = new UserLevelAvatar();
                    userLevelAvatar.userid = LiveSdkManager.getInstance().getLoginAdapter().getUserId();
                    userLevelAvatar.nick = LiveSdkManager.getInstance().getLoginAdapter().getNickName();
                    if (videoInfo.visitorIdentity != null) {
                        userLevelAvatar.identify = videoInfo.visitorIdentity;
                    }
                    String userStr = JSON.toJSONString(userLevelAvatar);
                    InteractBusiness.sendStudioMessage(videoInfo.topic, 10031, userStr, null, null);
                }
                break;
            }
            case 1006: {
                // Marks the room online and tells status listeners, then returns, so 1006 never
                // reaches message listeners.
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    dataModel.mVideoInfo.status = STATUS_ONLINE;
                }
                notifyStatusChange(STATUS_ONLINE, null);

                return;
            }
            case 1007: {
                // Sets status 0 and reports STATUS_PAUSED; like 1006, it returns before message
                // listeners are called.
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    dataModel.mVideoInfo.status = 0;
                }
                notifyStatusChange(STATUS_PAUSED, null);

                return;
            }
            case 1004: {
                // Status 1 marks the room ended, which stops the 102, 1002 and 1009 updates. The
                // payload goes to status listeners, and the message is still forwarded.
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    dataModel.mVideoInfo.status = 1;
                }
                notifyStatusChange(STATUS_ENDED, object);
                break;
            }
            // 商品列表更新
            case 1009: {
                if (dataModel != null && dataModel.mVideoInfo != null) {
                    if (dataModel.mVideoInfo.status != 1) {
                        TBLiveMessage.ShareGoodsListMsg goodsList = (TBLiveMessage.ShareGoodsListMsg) object;
                        if (goodsList != null) {
                            // The item list is replaced, not appended to: a message listing goods
                            // A and B leaves exactly those two items. A null goods list keeps the
                            // old items but still updates curItemNum.
                            dataModel.mVideoInfo.curItemNum = goodsList.totalCount;
                            if (goodsList.goodsList != null) {
                                dataModel.mVideoInfo.curItemList = new ArrayList<>();
                                for (TBLiveMessage.ShareGood good : goodsList.goodsList) {
                                    LiveItem item = LiveItemConverter.convert(good);
                                    dataModel.mVideoInfo.curItemList.add(item);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // 节目切换
            case 1039: {
                // Applies only when the current video already has a program. A message naming the
                // current live id or the current program's live id returns early without being
                // forwarded, so a repeated message changes nothing.
                if (dataModel != null && dataModel.mVideoInfo != null && dataModel.mVideoInfo.tbtvLiveDO != null) {
                    if (object != null && object instanceof TBTVProgramMessage) {
                        TBTVProgramMessage msg = (TBTVProgramMessage) object;
                        if (TextUtils.equals(dataModel.mVideoInfo.liveId, msg.liveDO.liveId)
                                || TextUtils.equals(dataModel.mVideoInfo.tbtvLiveDO.liveId, msg.liveDO.liveId)) {
                            return;
                        }
                        // A switch resets curItemNum to 0, copies millionBaby from the new program
                        // and reports STATUS_REPLAY to status listeners before the message is
                        // forwarded.
                        dataModel.mVideoInfo.tbtvLiveDO = msg.liveDO;
                        dataModel.mVideoInfo.curItemNum = 0;
                        dataModel.mVideoInfo.millionBaby = dataModel.mVideoInfo.tbtvLiveDO.millionBaby;
                        notifyStatusChange(TBLiveVideoEngine.STATUS_REPLAY, null);
                    }

                }
                break;
            }
            // 任务状态变化，上报粉丝等级
            case 1053:
                // Sends the user's id and nick, with the task's currentLevel under fanLevel in the
                // identity map, to the topic as studio message 10033. Nothing is sent without a
                // TaskStatusMsg payload or a login adapter.
                VideoInfo videoInfo = dataModel != null ? dataModel.mVideoInfo : null;

                if (videoInfo != null && object != null && object instanceof TaskStatusMsg && LiveSdkManager.getInstance().getLoginAdapter() != null) {
                    UserLevelAvatar userLevelAvatar = new UserLevelAvatar();
                    userLevelAvatar.userid = LiveSdkManager.getInstance().getLoginAdapter().getUserId();
                    userLevelAvatar.nick = LiveSdkManager.getInstance().getLoginAdapter().getNickName();
                    if (userLevelAvatar.identify == null) {
                        userLevelAvatar.identify = new HashMap<>();
                    }
                    userLevelAvatar.identify.put("fanLevel", ((TaskStatusMsg) object).currentLevel);
                    String userStr = JSON.toJSONString(userLevelAvatar);
                    InteractBusiness.sendStudioMessage(videoInfo.topic, 10033, userStr, null, null);
                }
                break;
            // 详情更新，处理主题变化
            case 1041:
                // Parses the JSON payload and applies its themeAction, and parse errors are
                // swallowed. For example, {"themeAction":"default"} clears the theme and signals
                // 1042 before the 1041 itself is forwarded. There is no break, so this case falls
                // into default and the message is still forwarded.
                if (object instanceof String) {
                    try {
                        String rawData = (String) object;
                        HashMap<String, String> map = JSON.parseObject(rawData, HashMap.class);
                        String theme = map.get("themeAction");
                        applyThemeAction(theme);
                    } catch (Exception e) {
                    }
                }
            default:
                break;
        }
        // Every case that breaks reaches this call, so listeners see the model already updated for
        // this message.
        notifyMessageListeners(messageID, object);
    }

    /**
     * 暂停数据获取
     */
    public void pause() {
        LiveLogger.log(TAG, "pause------");
        // Only leaves the chat room; the provider stays in place, and resume re-enters the same
        // room.
        if (messageProvider != null) {
            messageProvider.exitChatRoom();
        }
    }

    /**
     * 暂停消息获取
     */
    public void pauseMessageFetch() {
        if (messageProvider != null) {
            messageProvider.pauseGetNewMessage();
        }
    }

    /**
     * 手动刷新消息
     */
    public void pullChatMessage2() {
        LiveLogger.log(TAG, "pullChatMessage");
        // Only a TBLiveMessageProvider supports a manual pull, so with a topic-channel provider
        // this does nothing.
        if (messageProvider != null && messageProvider instanceof TBLiveMessageProvider) {
            ((TBLiveMessageProvider) messageProvider).pullChatMessage();
        }
    }

    public void addMessageListener(TBMessageProvider.IMessageListener listener, MessageTypeFilter filter) {
        // Recreates the map if a release or destroy cleared it. A null filter is stored, but it
        // then blocks every message for that listener.
        if (messageListeners == null) {
            messageListeners = new HashMap<>();
        }
        if (listener != null && messageListeners != null) {
            messageListeners.put(listener, filter);
        }
    }

    /**
     * 添加状态监听器
     */
    public void addStatusListener(IVideoStatusChangeListener listener) {
        // After a destroy the list is null and the listener is dropped without any error, so get
        // the instance again before adding.
        if (listener != null && statusListeners != null) {
            statusListeners.add(listener);
        }
    }

    /**
     * 重新进入聊天室
     */
    public void resume() {
        LiveLogger.log(TAG, "resume------");
        if (messageProvider != null) {
            messageProvider.enterChatRoom();
        }
    }

    /**
     * 消息恢复
     */
    public void resumeMessageFetch() {
        if (messageProvider != null) {
            messageProvider.resumeGetNewMessage();
        }
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
    }

    /**
     * Call this before a start and before the matching destroy, since both read these fields;
     * itemId only feeds the extendJson of the next start.
     */
    public void setRoomParams(String topic, String liveId, String itemId) {
        this.topic = topic;
        this.liveId = liveId;
        this.itemId = itemId;
    }

    /**
     * 以普通视频模式开始
     */
    public void startNormal() {
        LiveLogger.log(TAG, "startNormal------");
        startWithMode(OWNER_NORMAL);
    }

}
