package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: MapCommand, with what the app calls. */
public class MapCommand {
    public IncludePoints includePoints;
}
