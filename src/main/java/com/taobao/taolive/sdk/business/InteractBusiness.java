/*
 * Wraps PowerMsgManager calls for a live-stream topic, all under biz type 108. Static methods send
 * dig counts, chat text and studio messages. Instance methods join or leave a topic, query its
 * stats and user list, and send share payloads. Every callback treats result 1000 as success and
 * anything else as failure, then informs the optional listener and logs a line. The sender
 * nickname comes from the SDK's login strategy when one is set. Topic and user lookups go through
 * lazily created requesters, which cancelRequests stops.
 */
package com.taobao.taolive.sdk.business;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.IRoomDataProvider;
import com.taobao.taolive.sdk.model.IEnterListener;
import com.taobao.taolive.sdk.model.ILeaveListener;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import common.serial.codec.util.ProtoUtils;
import external.modules.messaging.client.api.PowerMsgManager;
import common.live.message.channel.sender.StudioMessage;
import common.live.message.channel.sender.TextMessage;
import common.live.sdk.core.request.interact.TopicRequester;
import common.live.sdk.core.request.interact.UserRequester;
import external.modules.live.sdk.core.LiveSdkManager;
import common.live.sdk.core.util.AvatarUtils;
import external.modules.live.sdk.util.LiveLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InteractBusiness {
    private static final String TAG = "InteractBusiness";
    /**
     * Created by the first queryTopic call, reused by later ones, and cancelled by cancelRequests.
     */
    private TopicRequester topicRequester;
    /**
     * Created by whichever of queryRemote or queryRemoteWithExtra runs first, then shared by both.
     */
    private UserRequester userRequester;

    /**
     * Sends the count as a Double under the key "dig", so a digNum of 5 goes out as {"dig": 5.0}.
     * The double-brace map is an anonymous HashMap subclass.
     */
    public static void sendDig(String topicId, long digNum, IPowerMsgCallback callback) {
        PowerMsgManager.send(108, topicId, new HashMap<String, Double>() {
            {
                put("dig", (double) digNum);
            }
        }, false, callback);
    }

    public static void sendMessage(String topicId, String content) {
        TextMessage textMessage = new TextMessage();
        textMessage.bizType = 108;
        textMessage.topicId = topicId;
        textMessage.content = content;
        // Without a login strategy nothing is sent and nothing is logged, so the text is dropped
        // with no sign to the caller.
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            textMessage.nickName = loginStrategy.getNickName();
            PowerMsgManager.sendText(108, textMessage, new IPowerMsgCallback() {
                @Override
                public void onResult(int result, Map<String, Object> contextData, Object... data) {
                    if (result == 1000) {
                        LiveLogger.log(InteractBusiness.TAG, "sendMessage SUCCESS");
                    } else {
                        LiveLogger.log(InteractBusiness.TAG, "sendMessage FAIL");
                    }
                }
            });
        }
    }

    /**
     * Unlike sendMessage, this sends even without a login strategy and leaves nickName unset. The
     * type is sent as given and echoed back through the callback, which may be null.
     */
    public static void sendStudioMessage(String topicId, final int type, String msg, String[] receivers,
            final ISendStudioMessageCallback callback) {
        StudioMessage studioMessage = new StudioMessage();
        studioMessage.topicId = topicId;
        studioMessage.bizType = 108;

        studioMessage.messageType = type;
        studioMessage.receivers = receivers;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            studioMessage.nickName = loginStrategy.getNickName();
        }

        try {
            // UTF-8 is supported on every Java platform, so the catch is not expected to run; a
            // null msg sends a null payload.
            studioMessage.payload = msg != null ? msg.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        PowerMsgManager.sendStudio(108, studioMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                if (result == 1000) {
                    if (callback != null) {
                        callback.onSuccess(type);
                    }
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage SUCCESS type = " + type);
                } else {
                    if (callback != null) {
                        callback.onFail(type);
                    }
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage FAIL type = " + type);
                }
            }
        });
    }

    /**
     * The listener argument is used only when the requester is first created, so later calls keep
     * reporting to the first listener.
     */
    public void queryTopic(long topicId, String sourceStr, IRemoteBaseListener listener) {
        if (this.topicRequester == null) {
            this.topicRequester = new TopicRequester(listener);
        }
        this.topicRequester.query(topicId, sourceStr);
    }

    /**
     * Either requester is still null if its query was never made, which is why each one is
     * checked.
     */
    public void cancelRequests() {
        if (this.topicRequester != null) {
            this.topicRequester.cancel();
        }
        if (this.userRequester != null) {
            this.userRequester.cancel();
        }
    }

    /**
     * A missing login strategy subscribes with an empty nickname instead of failing.
     */
    public void subscribe(String topicId, final IEnterListener enterListener) {
        String nickName;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            nickName = loginStrategy.getNickName();
        } else {
            nickName = "";
        }
        PowerMsgManager.subscribe(108, topicId, nickName, "", new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                LiveLogger.log(InteractBusiness.TAG, "subscribe onResult----- result = " + result);
                // The result code is logged before branching, so failed subscriptions keep their
                // code in the log.
                if (result == 1000) {
                    if (enterListener != null) {
                        enterListener.onEnterSuccess();
                    }
                } else if (enterListener != null) {
                    enterListener.onEnterFail();
                }
            }
        });
    }

    /**
     * Uses query kind 402 with paging arguments 0, 0. On success, the "data" entry of contextData
     * must be a TopicStat, whose favorNum, onlineCount and totalCount are copied into a
     * ChatRoomInfo.
     */
    @Deprecated
    public void getChatRoomInfo(String topicId, final IRoomDataProvider.IGetChatRoomInfoListener chatRoomInfoListener) {
        PowerMsgManager.query(108, topicId, 402, 0, 0, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                if (result == 1000) {
                    Object o = null;
                    LiveLogger.log(InteractBusiness.TAG, "getChatRoomInfo SUCCESS");
                    // The assignment inside the condition fetches "data" once, and the instanceof
                    // check guards the cast that follows.
                    if (contextData != null && (o = contextData.get("data")) != null && (o instanceof SysBizV1.TopicStat)) {
                        SysBizV1.TopicStat stat = (SysBizV1.TopicStat) o;
                        LiveLogger.log(InteractBusiness.TAG, "TopicStat " + stat.totalCount);
                        ChatRoomInfo info = new ChatRoomInfo();
                        info.favorNum = stat.favorNum;
                        info.onlineCount = stat.onlineCount;
                        info.totalCount = stat.totalCount;
                        if (chatRoomInfoListener != null) {
                            chatRoomInfoListener.onGetChatRoomInfoSuccess(info);
                            return;
                        }
                        return;
                    } else if (chatRoomInfoListener != null) {
                        chatRoomInfoListener.onGetChatRoomInfoFail();
                        return;
                    } else {
                        return;
                    }
                }
                LiveLogger.log(InteractBusiness.TAG, "getChatRoomInfo FAIL");
                if (chatRoomInfoListener != null) {
                    chatRoomInfoListener.onGetChatRoomInfoFail();
                }
            }
        });
    }

    /**
     * Same flow as getChatRoomInfo, but with query kind 403 and the caller's page number and page
     * size.
     */
    public void getChatRoomUsers(String topicId, int pageNo, int pageSize, final ILiveDataProvider.IGetChatRoomUsersListener usersListener) {
        PowerMsgManager.query(108, topicId, 403, pageNo, pageSize, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                if (result == 1000) {
                    Object o = null;
                    LiveLogger.log(InteractBusiness.TAG, "getChatRoomUsers SUCCESS");
                    if (contextData != null && (o = contextData.get("data")) != null && (o instanceof SysBizV1.TopicUser)) {
                        SysBizV1.TopicUser.UserInfo[] userList = ((SysBizV1.TopicUser) o).users;
                        LiveLogger.log(InteractBusiness.TAG, "TopicUser " + userList.length);
                        ArrayList<UserAvatar> users = new ArrayList();
                        for (int i = 0; i < userList.length; i++) {
                            SysBizV1.TopicUser.UserInfo user = userList[i];
                            UserAvatar avatar = new UserAvatar();
                            // userId arrives as a string and is parsed as a long. A non-numeric
                            // value throws NumberFormatException out of this callback, and then no
                            // listener method is called. The avatar URL is built from the parsed
                            // id.
                            avatar.id = Long.parseLong(user.userId);
                            avatar.headImg = AvatarUtils.getAvatarUrl(avatar.id);
                            users.add(avatar);
                        }
                        if (usersListener != null) {
                            usersListener.onGetChatRoomUsersSuccess(users);
                            return;
                        }
                        return;
                    } else if (usersListener != null) {
                        usersListener.onGetChatRoomUsersFail();
                        return;
                    } else {
                        return;
                    }
                }
                LiveLogger.log(InteractBusiness.TAG, "getChatRoomUsers FAIL");
                if (usersListener != null) {
                    usersListener.onGetChatRoomUsersFail();
                }
            }
        });
    }

    /**
     * Mirrors subscribe, with the same empty-nickname fallback and the same mapping of 1000 or
     * failure onto the leave listener.
     */
    public void unsubscribe(String topicId, final ILeaveListener leaveListener) {
        String nickName;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            nickName = loginStrategy.getNickName();
        } else {
            nickName = "";
        }
        PowerMsgManager.unsubscribe(108, topicId, nickName, "", new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                LiveLogger.log(InteractBusiness.TAG, "unSubscribe onResult----- result = " + result);
                if (result == 1000) {
                    if (leaveListener != null) {
                        leaveListener.onLeaveSuccess();
                    }
                } else if (leaveListener != null) {
                    leaveListener.onLeaveFail();
                }
            }
        });
    }

    /**
     * userRequester is shared with queryRemoteWithExtra, so it keeps the listener from whichever
     * of the two methods ran first.
     */
    public void queryRemote(String topicId, String source, HashMap<String, String> extParams, IRemoteBaseListener listener) {
        if (this.userRequester == null) {
            this.userRequester = new UserRequester(listener);
        }
        this.userRequester.query(topicId, source, extParams);
    }

    /**
     * Same as queryRemote, but with sourceInfo passed through; a listener given here is not used
     * once userRequester exists.
     */
    public void queryRemoteWithExtra(String topicId, String source, String sourceInfo, HashMap<String, String> extParams, IRemoteBaseListener listener) {
        if (this.userRequester == null) {
            this.userRequester = new UserRequester(listener);
        }
        this.userRequester.queryWithExtra(topicId, source, sourceInfo, extParams);
    }

    /**
     * Sends studio message type 10003 carrying the ShareGood serialised with ProtoUtils; a null
     * good sends a null payload. The result is only logged and no caller is notified.
     */
    public void sendShareGood(String mTopicId, TBLiveMessage.ShareGood good) {
        StudioMessage studioMessage = new StudioMessage();
        studioMessage.topicId = mTopicId;
        studioMessage.bizType = 108;

        studioMessage.messageType = 10003;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            studioMessage.nickName = loginStrategy.getNickName();
        }
        studioMessage.payload = good != null ? ProtoUtils.toByteArray(good) : null;
        PowerMsgManager.sendStudio(108, studioMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                if (result == 1000) {
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage SUCCESS type = ");
                } else {
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage FAIL type = ");
                }
            }
        });
    }

    /**
     * Same pattern as sendShareGood, using message type 10008 with the serialised goods list as
     * the payload.
     */
    public void sendShareGoodsList(String mTopicId, TBLiveMessage.ShareGoodsListMsg shareGoodsListMsg) {
        StudioMessage studioMessage = new StudioMessage();
        studioMessage.topicId = mTopicId;
        studioMessage.bizType = 108;

        studioMessage.messageType = 10008;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            studioMessage.nickName = loginStrategy.getNickName();
        }
        studioMessage.payload = shareGoodsListMsg != null ? ProtoUtils.toByteArray(shareGoodsListMsg) : null;
        PowerMsgManager.sendStudio(108, studioMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                if (result == 1000) {
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage SUCCESS type = ");
                } else {
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage FAIL type = ");
                }
            }
        });
    }

    /**
     * Type 10209 also sets mode to 2, which only this method does; the other studio sends leave
     * mode at the StudioMessage default.
     */
    public void sendShareMessage(String mTopicId, TBLiveMessage.ShareMessage shareMessage) {
        StudioMessage studioMessage = new StudioMessage();
        studioMessage.topicId = mTopicId;
        studioMessage.bizType = 108;

        studioMessage.messageType = 10209;
        studioMessage.mode = 2;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            studioMessage.nickName = loginStrategy.getNickName();
        }
        studioMessage.payload = shareMessage != null ? ProtoUtils.toByteArray(shareMessage) : null;
        PowerMsgManager.sendStudio(108, studioMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> contextData, Object... data) {
                if (result == 1000) {
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage SUCCESS type = ");
                } else {
                    LiveLogger.log(InteractBusiness.TAG, "sendStudioMessage FAIL type = ");
                }
            }
        });
    }
}
