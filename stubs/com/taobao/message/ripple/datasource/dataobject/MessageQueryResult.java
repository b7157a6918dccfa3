// Stand-in for the messaging SDK (outside code that no registry serves): MessageQueryResult, with only what the app calls.
package com.taobao.message.ripple.datasource.dataobject;

import java.util.List;

public class MessageQueryResult {
    public void setMessages(List p0) { }
    public void setSegmentStartTime(int p0) { }
    public void setSegmentEndTime(int p0) { }

    public void setSegmentStartTime(long p0) { }
    public void setSegmentEndTime(long p0) { }
}
