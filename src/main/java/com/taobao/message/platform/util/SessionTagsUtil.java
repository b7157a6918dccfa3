// Stand-in for the messaging SDK (outside code that no registry serves): SessionTagsUtil, with only what the app calls.
package com.taobao.message.platform.util;

import java.util.Map;

public class SessionTagsUtil {
    // The star tag is the session's "tags" text; a starred session's tags hold "star" (as the
    // session DAO's star query matches it).
    public static boolean curSessionTagStar(Object session) {
        String starTag = session instanceof com.taobao.message.orm_common.model.SessionModel
                ? ((com.taobao.message.orm_common.model.SessionModel) session).getStarTag() : null;
        return starTag != null && starTag.contains("star");
    }
    public static int parseToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public static boolean isStickyAccount(Object session) { return false; }
    public static String geConversationTagColorBySessionData(Map sessionData) {
        Object tags = sessionData == null ? null : sessionData.get("tags");
        return tags == null ? null : String.valueOf(tags);
    }
    public static java.util.List<com.taobao.message.common.inter.service.model.pdo.CemTagInfo> getCemTagInfo(Object session) { return null; }
    public static String curSessionColorTag(Object conversation) {
        return conversation instanceof com.taobao.message.common.inter.service.model.pdo.ConversationDO
                ? geConversationTagColorBySessionData(((com.taobao.message.common.inter.service.model.pdo.ConversationDO) conversation).sessionData) : null;
    }
}
