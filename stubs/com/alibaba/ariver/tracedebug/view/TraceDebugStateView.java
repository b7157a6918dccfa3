package com.alibaba.ariver.tracedebug.view;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDebugStateView, with what the app calls. */
public class TraceDebugStateView {
    public TraceDebugStateView() {
    }
    public TraceDebugStateView(Object arg) {
    }
    public void setExitListener(Object arg) {
    }
    public void setVisibility(int value) {
    }
    public void setStateText(int textRes) {
    }
}
