// Stand-in for the messaging SDK (outside code that no registry serves): TreeRemoteInterface, with only what the app calls.
package com.taobao.message.msgboxtree.remote;

public interface TreeRemoteInterface {
    Object queryMessageList(String sessionViewId, int fetchCount, long startTime);
    Object querySessionList(long syncId, int fetchCount, int userType);
    Object querySessionList(long startTime, int fetchCount, int accountType, String fromSessionList);
}
