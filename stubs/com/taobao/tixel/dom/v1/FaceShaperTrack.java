// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a face-shaping track.
package com.taobao.tixel.dom.v1;

public interface FaceShaperTrack extends Track {
    float getAttribute(int index);

    void setAttribute(int index, float value);
}
