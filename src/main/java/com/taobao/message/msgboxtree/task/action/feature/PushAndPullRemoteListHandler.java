/*
 * Push-and-pull variant, active for sync mode 1: it queries the network after a downstream error,
 * when the target node is missing from the tree, or when the downstream result carries a type-1
 * cursor. In that last case the network page starts from that cursor. Every network query it
 * triggers uses save mode 0.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.Map;

public class PushAndPullRemoteListHandler extends BaseRemoteListHandler{

    public PushAndPullRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        super(nodeRepository, messageRepository, sessionRepository);
    }

    @Override
    public int applySyncMode() {
        return 1;
    }

    @Override
    public boolean isNeedRemoteData(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        if(isError){
            return true;
        }
        Node parent=tree.getNode(nodeCode);
        if(parent==null){
            return true;
        }else{
            //如果回调数据的游标表中存在类型1的游标,需要拉取网络数据
            Map<Integer, Long> cursorMap = callbackData.getCursorMap();
            // Example: a cursor map {1: 500} requests network data and getRemoteCursor then
            // returns 500; a null map or one without key 1 ends with the local data.
            if (cursorMap == null || !cursorMap.containsKey(1)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public long getRemoteCursor(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        if (callbackData.getCursorMap()!= null && callbackData.getCursorMap().containsKey(1)) {
            return callbackData.getCursorMap().get(1);
        } else {
            // Without a key-1 cursor the request's own cursor is used.
            return super.getRemoteCursor(tree, nodeCode, cursor, fetchType, pageSize, callbackData, isError);
        }
    }

    @Override
    public int getRemoteNodeSaveMode(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        return 0;
    }
}
