// Stand-in for the QAP mini-app SDK (outside code that no registry serves): WheelView, with only what the app calls.
package com.taobao.qianniu.qap.bridge.we.wheelview.views;

public class WheelView {
    public void setVisibleItems(int p0) { }
    public void setViewAdapter(Object p0) { }
    public void setCurrentItem(int p0) { }
    public void invalidate() { }
    public Object getCurrentItem() { return null; }
    public Object addChangingListener(Object p0) { return null; }
    public Object addScrollingListener(Object p0) { return null; }
    public void setVisibility(int p0) { }
}
