// Stand-in for the Ultron page-data SDK (outside code that no registry serves): ParseResponseHelper, with only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;

public class ParseResponseHelper {
    public void o(JSONObject p0) { }
    public boolean i() { return false; }

    public ParseResponseHelper(com.taobao.android.ultron.datamodel.imp.a_2 p0) { }
}
