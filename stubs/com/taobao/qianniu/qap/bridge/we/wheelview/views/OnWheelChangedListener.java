// Stand-in for the QAP mini-app SDK (outside code that no registry serves): OnWheelChangedListener, with only what the app calls.
package com.taobao.qianniu.qap.bridge.we.wheelview.views;

public interface OnWheelChangedListener {
}
