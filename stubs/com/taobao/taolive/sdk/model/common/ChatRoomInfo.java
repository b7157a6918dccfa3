// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the counts of a chat room.
package com.taobao.taolive.sdk.model.common;

public class ChatRoomInfo {
    public String roomId;
    public long favorNum;
    public long onlineCount;
    public long totalCount;
}
