/*
 * A generic holder pairing a list of items with an int type. The setter keeps the given list
 * reference.
 */
package com.taobao.message.msgboxtree.task.event.data;

import java.util.List;

/**
 * event node data (item)
 */

public class EventNodeData<T> {
    private List<T> contentList;
    private int type;

    public List<T> getContentList() {
        return contentList;
    }

    public int getType() {
        return type;
    }

    public void setContentList(List<T> contentList) {
        this.contentList = contentList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
