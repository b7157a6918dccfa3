package com.alibaba.ariver.tools.biz.apm.task;

/** Stand-in for the mini-app container kernel (ariver) SDK: IApmTaskManager, with what the app calls. */
public interface IApmTaskManager {
    void cleanRecords();
    void flushToServer();
    void onAppPause();
    void onAppResume();
    void setup();
    void startRecord();
    void stopRecord();
    void tearDown();
}
