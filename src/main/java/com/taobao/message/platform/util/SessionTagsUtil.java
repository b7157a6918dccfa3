// Stand-in for the messaging SDK (outside code that no registry serves): SessionTagsUtil, with only what the app calls.
package com.taobao.message.platform.util;

import java.util.Map;

public class SessionTagsUtil {
    public static boolean curSessionTagStar(Object p0) { return false; }
    public static int parseToInt(String p0) {
        try {
            return Integer.parseInt(p0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public static boolean isStickyAccount(Object p0) { return false; }
    public static String geConversationTagColorBySessionData(Map p0) { return null; }
    public static java.util.List<com.taobao.message.common.inter.service.model.pdo.CemTagInfo> getCemTagInfo(Object p0) { return null; }
    public static String curSessionColorTag(Object p0) { return null; }
}
