// Stand-in for the messaging SDK (outside code that no registry serves): UTUtils, with only what the app calls.
package com.taobao.message.opensdk.permission;

import java.util.HashMap;
import java.util.Map;

public class UTUtils {
    public static void clickEventTrack(String p0, String p1, HashMap p2) { }
    public static void customEventTrack(String p0, String p1, Map p2) { }
    public static void showEventTrack(String p0, String p1, Map p2) { }

    public static void clickEventTrack(java.lang.String p0, java.lang.String p1, java.util.Map p2) { }
}
