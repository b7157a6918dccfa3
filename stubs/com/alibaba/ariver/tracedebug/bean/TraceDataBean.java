package com.alibaba.ariver.tracedebug.bean;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDataBean, with what the app calls. */
public class TraceDataBean {
    public static com.alibaba.ariver.tracedebug.bean.TraceDataBean obtain(String string, String string2, String string3, long value, String string4) {
        return null;
    }
    public static com.alibaba.ariver.tracedebug.bean.TraceDataBean obtain(String string, String string2, String string3, long value, long value2, String string4) {
        return null;
    }
    public void recycle() {
    }
}
