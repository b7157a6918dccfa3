// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a colour filter track.
package com.taobao.tixel.dom.v1;

import java.io.File;

public interface FilterTrack extends Track {
    String getColorPalettePath();

    void setColorPalettePath(String path);

    float getWeight();

    void setWeight(float weight);

    void setContentDir(File dir);
}
