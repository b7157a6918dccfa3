/*
 * Pull variant of the remote list handler: it applies to trees whose relevant sync mode is 0 and
 * always queries the network after local listing, merging the page with the local results.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.Tree;

public class PullRemoteListHandler extends BaseRemoteListHandler{

    public PullRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        super(nodeRepository, messageRepository, sessionRepository);
    }

    @Override
    public int applySyncMode() {
        return 0;
    }

    @Override
    public boolean isNeedRemoteData(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        // Returns true even after a downstream error, so such an error is answered by the network
        // query instead of being passed on.
        return true;
    }

    @Override
    public int getRemoteNodeSaveMode(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        // A cursor of exactly -1 picks save mode 1; any other cursor, including other negatives,
        // picks 3. Example: cursor 0 gives 3.
        if(cursor==-1L){
            return 1;
        }
        return 3;
    }
}
