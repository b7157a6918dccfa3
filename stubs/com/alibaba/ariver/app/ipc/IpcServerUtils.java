package com.alibaba.ariver.app.ipc;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcServerUtils, with what the app calls. */
public class IpcServerUtils {
    public static void sendMsgToClient(String string, long value, int value2, String string2, Object arg) {
    }
}
