/*
 * Push variant, active for sync mode 2: it never queries the network, so the base handler forwards
 * the downstream batches and then the downstream completion or error unchanged.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.Tree;

public class PushRemoteListHandler extends BaseRemoteListHandler{


    public PushRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        super(nodeRepository, messageRepository, sessionRepository);
    }

    @Override
    public int applySyncMode() {
        return 2;
    }

    @Override
    public boolean isNeedRemoteData(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        //push模式，永远不需要请求网络
        return false;
    }

    @Override
    public int getRemoteNodeSaveMode(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        // Save mode 3, the same value the pull handler uses for any cursor other than -1; process
        // reads it only on the remote path.
        return 3;
    }
}
