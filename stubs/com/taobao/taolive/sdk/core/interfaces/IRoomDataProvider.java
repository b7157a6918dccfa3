// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): where the live SDK gets a chat room's counts.
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

public interface IRoomDataProvider {
    interface IGetChatRoomInfoListener {
        void onGetChatRoomInfoSuccess(ChatRoomInfo info);

        void onGetChatRoomInfoFail();
    }
}
