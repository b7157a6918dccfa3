// Stand-in for the messaging SDK (outside code that no registry serves): MtopQueryMessageListRequest, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryMessageListRequest implements IMTOPDataObject {
    private String API_NAME;
    private String VERSION = "1.0";
    private boolean NEED_ECODE;
    private int accountType;
    private String sessionViewId;
    private long startTime;
    private int fetchCount;

    public void setAPI_NAME(String p0) { API_NAME = p0; }
    public void setAccountType(int p0) { accountType = p0; }
    public void setSessionViewId(String p0) { sessionViewId = p0; }
    public void setStartTime(long p0) { startTime = p0; }
    public void setFetchCount(int p0) { fetchCount = p0; }

    public void setNEED_ECODE(boolean p0) { NEED_ECODE = p0; }
}
