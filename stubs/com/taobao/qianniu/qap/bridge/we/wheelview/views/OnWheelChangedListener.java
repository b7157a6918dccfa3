// Stand-in for the QAP wheel-view widget (outside code that no registry serves): told when the wheel's item changes.
package com.taobao.qianniu.qap.bridge.we.wheelview.views;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
