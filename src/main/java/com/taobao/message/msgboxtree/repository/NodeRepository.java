// NodeRepository of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * Content-node paging and merging for the tree; the page queries return a QueryPageResult that
 * holds both a page list and an origin remote list.
 */
public interface NodeRepository {
    InitSessionResult initSessionList(long startTime, int pageSize, int convSubType, String nextFromId);
    /**
     * Takes the same parameters as the six-argument listNodeContent, plus a messageId.
     */
    QueryPageResult listNodeContentLocationMessageId(Code code, long cursor, FetchType fetchType, int pageSize, int direction, String messageId, CallContext context);
    QueryPageResult listNodeContent(Code code, long cursor, FetchType fetchType, int pageSize, int direction, CallContext context);
    /**
     * Overload of listNodeContent without the direction argument.
     */
    QueryPageResult listNodeContent(Code code, long cursor, FetchType fetchType, int pageSize, CallContext context);
    List<ContentNode> handleNode(List<ContentNode> nodeList, List<ContentNode> removeRepeatNodes, int direction, CallContext callContext);
}
