// Stand-in for the media player SDK (com.taobao.mediaplay, not served by any registry): what is played: a video or a live stream.
package com.taobao.mediaplay;

public enum MediaType {
    VIDEO,
    LIVE
}
