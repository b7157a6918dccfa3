// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a downloaded sticker.
package com.taobao.tixel.dom.v1;

import java.io.File;

public interface StickerTrack extends Track {
    void setPath(File path);
}
