// NodeRepository of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import java.util.List;

public interface NodeRepository {
    InitSessionResult initSessionList(long p0, int p1, int p2, String p3);
    QueryPageResult listNodeContentLocationMessageId(Code p0, long p1, FetchType p2, int p3, int p4, String p5, Object p6);
    QueryPageResult listNodeContent(Code p0, long p1, FetchType p2, int p3, int p4, Object p5);

    default List<Object> handleNode(List<Object> nodeList, List<Object> removeRepeatNodes, int direction, Object callContext) { return null; }
}
