// ListResult of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.task.action.data;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListResult implements Cloneable {
    private HashMap cursorMap;
    private int type;
    private List data;

    public void setCursorMap(HashMap cursorMap) { this.cursorMap = cursorMap; }
    public void setType(int type) { this.type = type; }
    public void setData(List data) { this.data = data; }
    public List<ContentNode> getContentNode() { return data; }
    /**
     * The raw fields are returned as typed views without a check, so wrong element types fail only
     * when they are read.
     */
    public Map<Integer, Long> getCursorMap() { return cursorMap; }

    /**
     * A shallow copy: the copy gets its own map and list, so adding or removing entries leaves the
     * original alone, but both share the same nodes and cursor values. Null fields stay null.
     */
    @Override
    public ListResult clone() {
        ListResult copy = new ListResult();
        copy.cursorMap = cursorMap == null ? null : new HashMap(cursorMap);
        copy.type = type;
        copy.data = data == null ? null : new ArrayList(data);
        return copy;
    }
}
