package com.alibaba.ariver.app.ipc;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcClientUtils, with what the app calls. */
public class IpcClientUtils {
    public static void sendMsgToServerByApp(Object arg, int value, Object arg2) {
    }
}
