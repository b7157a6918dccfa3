// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): handles the messages of a weakly held handler.
package com.taobao.taolive.sdk.utils;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}
