package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: MapData, with what the app calls. */
public class MapData {
    public com.alibaba.ariver.commonability.map.app.data.MapData.Setting setting;


    public static class Setting {
        public LocationMarker locationMarker;
        public int showCompass;
    }
}
