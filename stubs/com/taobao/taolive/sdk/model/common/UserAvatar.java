// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): a user shown in a room.
package com.taobao.taolive.sdk.model.common;

public class UserAvatar {
    public long id;
    public String name;
    public String headImg;
}
