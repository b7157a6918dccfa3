package com.alibaba.ariver.kernel.ipc;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcClientKernelUtils, with what the app calls. */
public class IpcClientKernelUtils {
    public static void sendMsgToServer(String string, int value, Bundle bundle) {
    }
}
