// Stand-in for the messaging SDK (outside code that no registry serves): ListResult, with only what the app calls.
package com.taobao.message.msgboxtree.task.action.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListResult {
    public void setCursorMap(HashMap p0) { }
    public void setType(int p0) { }
    public void setData(List p0) { }
    public Object getContentNode() { return null; }
    public Map<Integer, Long> getCursorMap() { return null; }
}
