// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerAppMonitor, with only what the app calls.
package com.taobao.android.dxcontainer;

public class DXContainerAppMonitor {
    public static void n(String p0, Object p1, String p2, int p3, String p4) { }

    public static void n(java.lang.Object p0, Object p1, java.lang.String p2, int p3, java.lang.String p4) { }
}
