// Stand-in for the messaging SDK (outside code that no registry serves): PermissionUtil, with only what the app calls.
package com.taobao.message.opensdk.permission;

public class PermissionUtil {
    public static Object buildPermissionTask(Object p0, String[] p1) { return null; }
}
