// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): IWeex2ExceptionAdapter, with only what the app calls.
package com.taobao.android.weex_framework.adapter;

public interface IWeex2ExceptionAdapter {
    void reportExceptionInnerInfo(int p0, String p1, String p2, String p3, int p4);
}
