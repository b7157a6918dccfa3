// Stand-in for the socket library's platform hooks (com.alipay socketcraft, not served by any registry): what a web socket reports to its owner.
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import java.nio.ByteBuffer;

public interface WebSocketCallback {
    void onSocketOpen();

    void onSocketClose();

    void onSocketMessage(String message);

    void onSocketMessage(ByteBuffer message);

    void onSocketError(String reason);
}
