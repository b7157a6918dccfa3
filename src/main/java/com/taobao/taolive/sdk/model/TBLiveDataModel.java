package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveDetail;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * What the engine knows of the room: its video, its chat room and its details.
 */
public class TBLiveDataModel {
    public VideoInfo mVideoInfo;
    public ChatRoomInfo mRoomInfo;
    public LiveDetail mLiveDetail;
}
