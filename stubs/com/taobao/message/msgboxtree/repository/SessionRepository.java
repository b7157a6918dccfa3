// Stand-in for the messaging SDK (outside code that no registry serves): SessionRepository, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import java.util.List;

public interface SessionRepository {
    void save(java.util.List<Object> p0);
    java.util.List<Object> getNonReadListByMergeTag(String p0, int p1, long p2);
    java.util.List<Object> getStaredListByMergeTag(String p0, int p1, long p2, String p3);
    List<Object> getUnreplySessionsWithMergeTag(String p0, Object p1, int p2, long p3);
    List<Object> getTransferLisaSessionsWithMergeTag(String p0, Object p1, int p2, long p3);
    List<Object> getLisaTransferToHumanSessionsWithMergeTag(String p0, Object p1, int p2, long p3);
    java.util.List<Object> getListByMergeTag(String p0, int p1, long p2, boolean p3);
    List<Object> getTagsListByMergeTag(String p0, int p1, int p2);
    void update(java.util.List<com.taobao.message.ripple.datasource.dataobject.ChangedRecoder> p0);

    java.util.List<Object> getList(List<Code> codeList);
    Object get(Code code);
    default java.util.List<Object> getSessionUnReadList() { return null; }

}
