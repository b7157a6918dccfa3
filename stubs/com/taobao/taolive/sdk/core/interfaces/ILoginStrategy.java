// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): who the signed-in user is, as the app tells the live SDK.
package com.taobao.taolive.sdk.core.interfaces;

public interface ILoginStrategy {
    String getNickName();

    String getSid();

    String getUserId();
}
