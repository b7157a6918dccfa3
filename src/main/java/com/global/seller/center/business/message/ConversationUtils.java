/*
 * Static helpers for the messaging screens, with no shared state, so they can be called in any
 * order. They build chat, order and product URLs from the current country, the app's own scheme
 * and host, or the environment domain. They also make a detached copy of a conversation record and
 * look up a color tag by id in the shared registry. The last one measures how long the oldest
 * unread message in a set of sessions has waited.
 */
package com.global.seller.center.business.message;

import android.text.TextUtils;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.zalnotra.msg.ui.util.LazadaTimeStampManager;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;

import app.context.AppContext2;
import colortag.ColorTagRegistry;
import app.locale2.CountryLocale;

import java.util.HashMap;
import java.util.List;

public class ConversationUtils {
    /**
     * Picks a host for the locale's country code. Only the six listed codes map to a host; any
     * other code leaves chatUrl null, so the method returns null instead of a path with no host.
     */
    public static String getChatUrl() {
        String chatUrl = null;
        switch (CountryLocale.getCountryCode()) {
            case "th":
                chatUrl = "https://m.portal-th.example";
                break;
            case "my":
                chatUrl = "https://m.portal-my.example";
                break;
            case "id":
                chatUrl = "https://m.portal-id.example";
                break;
            case "vn":
                chatUrl = "https://m.portal-vn.example";
                break;
            case "ph":
                chatUrl = "https://m.portal-ph.example";
                break;
            case "sg":
                chatUrl = "https://m.portal-sg.example";
                break;
        }
        // The chat overview path and its fixed query are appended only after a host was found.
        if (!TextUtils.isEmpty(chatUrl)) {
            chatUrl += "/ba/m2/overview/chat?navbar=%7b%22visible%22%3afalse%7d";
            return chatUrl;
        }
        return null;
    }

    /**
     * Copies field by field. Plain fields and object references such as colorTagInfo are shared
     * with the source. Each of the four maps is copied into a new HashMap, so keys added or
     * removed on the copy leave the source untouched, though the map values are still shared. A
     * null source gives null.
     */
    public static ConversationDO copyConversation(ConversationDO conversationDO) {
        if (conversationDO == null) {
            return null;
        }
        ConversationDO newConversation = new ConversationDO();
        newConversation.code = conversationDO.code;
        newConversation.sessionCode = conversationDO.sessionCode;
        newConversation.sessionType = conversationDO.sessionType;
        newConversation.entityId = conversationDO.entityId;
        newConversation.status = conversationDO.status;
        newConversation.title = conversationDO.title;
        newConversation.isPush = conversationDO.isPush;
        newConversation.nonReadNumber = conversationDO.nonReadNumber;
        newConversation.remindType = conversationDO.remindType;
        newConversation.latestMessageId = conversationDO.latestMessageId;
        newConversation.latestMessageContent = conversationDO.latestMessageContent;
        newConversation.latestMessageTime = conversationDO.latestMessageTime;
        newConversation.iconUrl = conversationDO.iconUrl;
        newConversation.serverTime = conversationDO.serverTime;
        newConversation.colorTagInfo = conversationDO.colorTagInfo;
        newConversation.officialAccount = conversationDO.officialAccount;
        newConversation.stickyAccount = conversationDO.stickyAccount;
        newConversation.hasTags = conversationDO.hasTags;
        // A null map on the source stays null on the copy rather than becoming an empty map.
        if (conversationDO.sessionData != null) {
            newConversation.sessionData = new HashMap<>();
            newConversation.sessionData.putAll(conversationDO.sessionData);
        }
        if (conversationDO.extendData != null) {
            newConversation.extendData = new HashMap<>();
            newConversation.extendData.putAll(conversationDO.extendData);
        }
        if (conversationDO.localData != null) {
            newConversation.localData = new HashMap<>();
            newConversation.localData.putAll(conversationDO.localData);
        }
        if (conversationDO.target != null) {
            newConversation.target = new HashMap<>();
            newConversation.target.putAll(conversationDO.target);
        }
        return newConversation;
    }

    /**
     * Scans the registry in order and returns the first entry whose tag id equals colorCode. An
     * empty code, a null or empty registry, or no match all give null.
     */
    public static ColorTagInfo findColorTag(String colorCode) {
        if (TextUtils.isEmpty(colorCode)) {
            return null;
        }
        List<ColorTagInfo> allColorTagInfo = ColorTagRegistry.getAll();
        if (allColorTagInfo == null || allColorTagInfo.isEmpty()) {
            return null;
        }
        for (int i = 0; i < allColorTagInfo.size(); i++) {
            ColorTagInfo colorTagInfo = allColorTagInfo.get(i);
            if (TextUtils.equals(colorTagInfo.getTagId(), colorCode)) {
                return colorTagInfo;
            }
        }
        return null;
    }

    /**
     * Builds an in-app navigation URI from the app's own scheme and host, with the order-detail
     * path and the order id as a query parameter. buildOrderDetailUrl instead targets the web
     * domain.
     */
    public static String getOrderDetailUrl(String orderId) {
        return NavUri
                .get()
                .scheme(AppContext2.getScheme())
                .host(AppContext2.getHost())
                .path("/order/detail")
                .param("orderId", orderId)
                .build()
                .toString();
    }

    /**
     * Concatenates the environment's domain, the mobile order-detail path and fixed query
     * parameters. orderId is appended without encoding, so a null id becomes the text null.
     */
    public static String buildOrderDetailUrl(String orderId) {
        return new StringBuilder(EnvConfig.getEnvProperties().getLazadaDomain()).append("/m/order/detail?orderId=")
                .append(orderId).append("&tab=all&from=im").append("&navbar=%7b%22visible%22%3afalse%7d").toString();
    }

    /**
     * Follows the same pattern for a product page: the SKU goes in unencoded between the products
     * path and the .html suffix, followed by the same navbar query the other web URLs use.
     */
    public static String getProductUrl(String sellerSku) {
        return new StringBuilder(EnvConfig.getEnvProperties().getLazadaDomain()).append("/products/")
                .append(sellerSku).append(".html").append("?navbar=%7b%22visible%22%3afalse%7d").toString();
    }

    // Time elapsed since the oldest unread message among the given sessions.
    public static long getUnreadAge(List<SessionModel> selectSessions) {
        // An empty list returns 0 straight away.
        long oldestUnreadTime = 0l;
        if (selectSessions.isEmpty()) {
            return oldestUnreadTime;
        }
        // Starts from the current time as an upper bound, so only a positive stored time earlier
        // than now can replace it; sessions with no stored time (0) are skipped. Example: now 1000
        // and stored times 700, 0, 900 give oldest 700 and a result of about 300.
        oldestUnreadTime = LazadaTimeStampManager.getInstance().getCurrentTimeStamp();
        long unreadTime = 0l;
        for (SessionModel sessionModel : selectSessions) {
            unreadTime = ValueUtil.getLong(sessionModel.getLocalData(), "oldest_unread_message_time");
            if (unreadTime > 0 && oldestUnreadTime > unreadTime) {
                oldestUnreadTime = unreadTime;
            }
        }
        // The clock is read a second time here. If no session had a stored time, the result is the
        // small gap between the two reads rather than exactly 0.
        return LazadaTimeStampManager.getInstance().getCurrentTimeStamp() - oldestUnreadTime;
    }
}
