// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the video of a live room.
package com.taobao.taolive.sdk.model.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoInfo {
    public String liveId;
    public String topic;
    public String pushFeature;
    public BroadCaster broadCaster;
    public Map<String, String> visitorIdentity;
    public TBTVLiveDO tbtvLiveDO;
    public int status;
    public String themeAction;
    public HashMap theme;
    public long joinCount;
    public long totalJoinCount;
    public long viewCount;
    public long praiseCount;
    public long curItemNum;
    public ArrayList<LiveItem> curItemList;
    public String millionBaby;

    public static class BroadCaster {
        public String accountId;
    }

    public static class TBTVLiveDO {
        public String liveId;
        public String millionBaby;
    }
}
