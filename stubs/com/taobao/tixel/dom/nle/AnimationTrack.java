// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a track that plays an animation.
package com.taobao.tixel.dom.nle;

public interface AnimationTrack extends com.taobao.tixel.dom.v1.Track {
    String getSourceUri();

    void setSourceUri(String uri);

    void setParameterCount(int count);

    Object getParameter(int index);

    void setParameter(int index, Object value);
}
