// Stand-in for the messaging SDK (outside code that no registry serves): MtopQueryMessageListRequest, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

public class MtopQueryMessageListRequest {
    public void setAPI_NAME(String p0) { }
    public void setAccountType(int p0) { }
    public void setSessionViewId(String p0) { }
    public void setStartTime(long p0) { }
    public void setFetchCount(int p0) { }

    public void setNEED_ECODE(boolean p0) { }
}
