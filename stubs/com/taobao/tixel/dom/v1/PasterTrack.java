// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a sticker pasted on the picture.
package com.taobao.tixel.dom.v1;

import android.graphics.Point;

public interface PasterTrack extends Track {
    String getSourceUri();

    void setSourceUri(String uri);

    Point getPosition();

    void setPosition(Point centerPoint);

    float getRotationZValue();

    void setRotationZ(float value, int type);

    float getScale();

    void setScale(float scale);
}
