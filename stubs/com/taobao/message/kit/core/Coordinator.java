// Stand-in for the messaging SDK (outside code that no registry serves): Coordinator, with only what the app calls.
package com.taobao.message.kit.core;

public class Coordinator {
    public static Object doBackGroundTask(Object p0) { return null; }
    public static Object doBackGroundSerialTask(Object p0) { return null; }
}
