// Stand-in for the taopai video-editing SDK (com.taobao.taopai, not served by any registry): the face detector of a recording; its statistics callback.
package com.taobao.taopai.recoder;

public class FaceDetectWorker {
    public interface StatisticsCallback {
        void onDetectBegin(long timestamp);

        void onDetectEnd(long timestamp);
    }
}
