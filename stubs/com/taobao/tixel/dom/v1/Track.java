// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a track of a media document: a node with a time span, a name and extras.
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;

import java.util.Map;

public interface Track extends Node, com.taobao.tixel.dom.nle.Track {
    float getInPoint();

    void setInPoint(float inPoint);

    float getOutPoint();

    void setOutPoint(float outPoint);

    String getName();

    void setName(String name);

    Map<String, String> getExtras();

    void setExtras(Map<String, String> extras);

    Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata();

    void setMetadata(Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata);

    int getShardMask();

    void setShardMask(int mask);
}
