// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): IWXStatisticsListener, with only what the app calls.
package com.taobao.weex;

public interface IWXStatisticsListener {
    void onException(String errCode, String errMsg, String errDetail);
    void onFirstScreen();
    void onFirstView();
    void onHeadersReceived();
    void onHttpFinish();
    void onHttpStart();
    void onJsFrameworkReady();
    void onJsFrameworkStart();
    void onSDKEngineInitialize();
}
