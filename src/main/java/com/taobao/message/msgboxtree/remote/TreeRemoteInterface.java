// Stand-in for the messaging SDK (outside code that no registry serves): TreeRemoteInterface, the remote side of the
// message tree (MtopTreeRemote implements it).
package com.taobao.message.msgboxtree.remote;

import com.taobao.message.kit.result.Result;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;

public interface TreeRemoteInterface {
    Result<QueryNodeListData> queryMessageList(String sessionViewId, int fetchCount, long startTime);
    Result<SessionListData> querySessionList(long syncId, int fetchCount, int userType);
    Result<SessionListData> querySessionList(long startTime, int fetchCount, int accountType, String fromSessionList);
}
