// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): an effect track.
package com.taobao.tixel.dom.v1;

public interface EffectTrack extends Track {
    int getEffect();

    void setEffect(int effect);
}
