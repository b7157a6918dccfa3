// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): what the live video shows: the live stream, a replay or a highlight.
package com.taobao.taolive.sdk.utils;

public enum VideoStatus {
    VIDEO_NORMAL_STATUS,
    VIDEO_TIMESHIFT_STATUS,
    VIDEO_HEIGHLIGHT_STATUS
}
