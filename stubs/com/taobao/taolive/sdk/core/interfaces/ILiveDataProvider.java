// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): where the live SDK gets a room's details and users.
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.common.LiveDetail;
import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;

public interface ILiveDataProvider {
    interface IGetVideoInfoListener {
        void onGetVideoInfoSuccess(LiveDetail detail);

        void onGetVideoInfoFail(String msg);
    }

    interface IGetChatRoomUsersListener {
        void onGetChatRoomUsersSuccess(ArrayList<UserAvatar> users);

        void onGetChatRoomUsersFail();
    }

    void getVideoInfo(String liveId, String userId, String params, IGetVideoInfoListener listener);

    void getChatRoomUsers(String roomId, int startIndex, int size, IGetChatRoomUsersListener listener);

    void destroy();
}
