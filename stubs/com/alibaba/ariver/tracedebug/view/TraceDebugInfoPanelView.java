package com.alibaba.ariver.tracedebug.view;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDebugInfoPanelView, with what the app calls. */
public class TraceDebugInfoPanelView {
    public TraceDebugInfoPanelView() {
    }
    public TraceDebugInfoPanelView(Object arg) {
    }
    public void setStateConnecting(int value) {
    }
    public void setStateConnected(int textRes) {
    }
    public void setStateConnectFailed(int textRes) {
    }
}
