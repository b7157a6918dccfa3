// Stand-in for the Ultron page-data SDK (outside code that no registry serves): a_2, with only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class a_2 {
    public a_2(boolean p0) { }
    public com.taobao.android.ultron.common.model.IDMComponent getRootComponent() { return null; }
    public com.alibaba.fastjson.JSONObject getGlobal() { return null; }
}
