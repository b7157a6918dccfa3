package com.taobao.windmill.bundle.container.frame;

/** Stand-in for the mini-app bundle container (windmill) SDK: FrameType, with what the app calls. */
public class FrameType {
    public static boolean isPriFrame(Object arg) {
        return false;
    }
    public static Object parse(Object arg) {
        return null;
    }
}
