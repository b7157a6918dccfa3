// MessageRepository of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public class MessageRepository {
    public List<MessageModel> getMessageList(List p0) { return null; }
    public List<MessageModel> save(List p0, int p1) { return null; }

    public void postEvent(Object p0) { }
    public void querySessionList(long p0, int p1, int p2) { }
    public Object querySessionList(long p0, int p1, int p2, java.lang.String p3) { return null; }
    public Object queryMessageList(java.lang.String p0, int p1, long p2) { return null; }

    public void execute(Object p0, Object p1, Object p2) { }
    public Object execute(Object p0, Object p1, Object p2, Object p3) { return null; }
}
