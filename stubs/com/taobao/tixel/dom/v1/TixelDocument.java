// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): the document of a video project: its tracks, duration and canvas.
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;

public interface TixelDocument extends Document {
    void setDuration(float duration);

    void setCanvasSize(int width, int height);
}
