package app.message;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.event.LocalMessage;

import app.event.LocalEventBus;

/** Sends a page message: the action and its parameters, to the open pages of one message type. */
public class AliyunOssFileManager {
    public static void sendPageMessage(int pageType, String action, JSONObject params) {
        LocalMessage message = new LocalMessage(pageType, action);
        message.setJsonValue(params);
        LocalEventBus.getInstance().broadcast(message);
    }
}
