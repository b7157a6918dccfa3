// Stand-in for the QAP mini-app SDK (outside code that no registry serves): BaseWheelTextAdapter, with only what the app calls.
package com.taobao.qianniu.qap.bridge.we.wheelview.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BaseWheelTextAdapter {
    public BaseWheelTextAdapter(Context p0, int p1, int p2, int p3, int p4, int p5) { }
    public CharSequence getItemText(int index) { return null; }
    public View getItem(int index, View cachedView, ViewGroup parent) { return null; }
    public int getItemsCount() { return 0; }
}
