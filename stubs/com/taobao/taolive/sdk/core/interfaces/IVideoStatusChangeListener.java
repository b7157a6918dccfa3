// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): told of the live video's status changes.
package com.taobao.taolive.sdk.core.interfaces;

public interface IVideoStatusChangeListener {
    void onStatusChange(int statusId, Object object);
}
