// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): an item shown in a live room.
package com.taobao.taolive.sdk.model.common;

public class LiveItem {
    public String itemId;
    public String itemName;
    public String itemPic;
    public String itemPrice;
    public String itemUrl;
}
