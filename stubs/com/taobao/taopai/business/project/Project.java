// Stand-in for the taopai video-editing SDK (com.taobao.taopai, not served by any registry): a video project. The session (the app's SessionClient) holds it.
package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TixelDocument;

public interface Project {
    TixelDocument getDocument();

    int getWidth();

    int getHeight();

    int getAudioSampleRate();
}
