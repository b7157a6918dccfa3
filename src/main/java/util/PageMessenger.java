package util;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.event.DXLocaleMessage;

import app.event.LocalEventBus;

/** Sends a message to the open pages of one type (and one identify code) over the local event bus. */
public class PageMessenger {
    public static void sendMessage(int pageType, int identifyCode, String action, JSONObject data) {
        LocalEventBus.getInstance().broadcast(new DXLocaleMessage(pageType, identifyCode, action));
    }
}
