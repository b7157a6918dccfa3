// Stand-in for the messaging SDK (outside code that no registry serves): SessionTagsUtil, with only what the app calls.
package com.taobao.message.platform.util;

import java.util.Map;

public class SessionTagsUtil {
    // The star tag is the session's "tags" text; a starred session's tags hold "star" (as the
    // session DAO's star query matches it).
    public static boolean curSessionTagStar(Object p0) {
        String starTag = p0 instanceof com.taobao.message.orm_common.model.SessionModel
                ? ((com.taobao.message.orm_common.model.SessionModel) p0).getStarTag() : null;
        return starTag != null && starTag.contains("star");
    }
    public static int parseToInt(String p0) {
        try {
            return Integer.parseInt(p0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public static boolean isStickyAccount(Object p0) { return false; }
    public static String geConversationTagColorBySessionData(Map p0) {
        Object tags = p0 == null ? null : p0.get("tags");
        return tags == null ? null : String.valueOf(tags);
    }
    public static java.util.List<com.taobao.message.common.inter.service.model.pdo.CemTagInfo> getCemTagInfo(Object p0) { return null; }
    public static String curSessionColorTag(Object p0) {
        return p0 instanceof com.taobao.message.common.inter.service.model.pdo.ConversationDO
                ? geConversationTagColorBySessionData(((com.taobao.message.common.inter.service.model.pdo.ConversationDO) p0).sessionData) : null;
    }
}
