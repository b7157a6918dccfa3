package com.alibaba.ariver.kernel.common.network;

import android.content.Context;

/** Stand-in for the mini-app container kernel (ariver) SDK: NetworkUtil, with what the app calls. */
public class NetworkUtil {
    public static Object getDetailNetworkType(Context context) {
        return null;
    }
}
