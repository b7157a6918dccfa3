// Stand-in for the live-room SDK (outside code that no registry serves): turns a shared good of a message into
// the room's item.
package liveroom.support.sdk.base.utils;

import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

public class LiveItemConverter {
    public static LiveItem convert(TBLiveMessage.ShareGood good) {
        LiveItem item = new LiveItem();
        item.itemId = good.itemId;
        item.itemName = good.itemName;
        item.itemPic = good.itemPic;
        item.itemPrice = good.itemPrice;
        item.itemUrl = good.itemUrl;
        return item;
    }
}
