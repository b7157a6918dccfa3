// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a video track.
package com.taobao.tixel.dom.v1;

public interface VideoTrack extends Track {
    void setPath(String path);
}
