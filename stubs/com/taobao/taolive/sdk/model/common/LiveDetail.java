// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the details of a live room, as the gateway answers them.
package com.taobao.taolive.sdk.model.common;

public class LiveDetail {
    public String uuid;
    public String roomStatus;
    public long praiseCount;
    public long totalViewCount;
    public StreamInfo streamInfo;

    public static class StreamInfo {
        public String status;
        public String inputStreamUrl;
    }
}
