package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: TileOverlay, with what the app calls. */
public class TileOverlay {
    public Object tileHeight;
    public Object tileWidth;
    public Object zIndex;

    public String getTileUrl(int value, int value2, int value3) {
        return null;
    }
}
