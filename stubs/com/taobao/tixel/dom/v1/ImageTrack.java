// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): an image track.
package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

public interface ImageTrack extends Track {
    String getPath();

    void setPath(String path);

    RectF getCropRect();

    void setCropRect(RectF rect);

    int getOrientation();

    void setOrientation(int orientation);

    float getWidth();

    void setWidth(float w, int type);

    float getHeight();

    void setHeight(float h, int type);

    float getPositionX();

    void setPositionX(float x, int type);

    float getPositionY();

    void setPositionY(float y, int type);

    void setPosition(float x, float y, int type);
}
