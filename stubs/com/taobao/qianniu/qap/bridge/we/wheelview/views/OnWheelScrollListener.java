// Stand-in for the QAP wheel-view widget (outside code that no registry serves): told when the wheel starts and stops scrolling.
package com.taobao.qianniu.qap.bridge.we.wheelview.views;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
