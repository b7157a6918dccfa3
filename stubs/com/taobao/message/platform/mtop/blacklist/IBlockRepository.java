// Stand-in for the messaging SDK (outside code that no registry serves): IBlockRepository, with only what the app calls.
package com.taobao.message.platform.mtop.blacklist;

public interface IBlockRepository {
    Object queryBlockReasonList(String p0, Object p1);
    Object addToBlackList(String p0, String p1, String p2, String p3, Object p4);
    Object addToBlackList(String idType, String id, String userType, String bizType, String reason, String remark, java.util.List<String> imgs, Object listener);
    Object deleteFromBlackList(String p0, String p1, String p2, String p3, Object p4);
    Object queryBlockStatus(String blocker, String blocked, String blockerType, String blockedType, Object listener);
}
