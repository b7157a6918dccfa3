// Stand-in for the QAP mini-app SDK (outside code that no registry serves): IQAPWebViewAdapter, with only what the app calls.
package com.taobao.qianniu.qap.adapter;

public interface IQAPWebViewAdapter {
    public static class a {
    }
    IQAPWebViewAdapter.a getHybridCall(Object p0, String p1);
    boolean shouldOverrideUrlLoading(Object p0, String p1);
    boolean filterUrlLoading(Object p0, String p1);
}
