// Stand-in for the messaging SDK (outside code that no registry serves): SessionRepository, the session store of one
// account (SessionRepositoryImpl implements it).
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.List;

/**
 * Session store of one account: saving, reading by code, applying change records, and paged reads
 * filtered by merge tag.
 */
public interface SessionRepository {
    void save(List<SessionModel> sessionModels);
    List<SessionModel> getNonReadListByMergeTag(String mergeTag, int limit, long lastSortKey);
    /**
     * Takes the same paging parameters as getNonReadListByMergeTag, plus a starFlag.
     */
    List<SessionModel> getStaredListByMergeTag(String mergeTag, int limit, long lastSortKey, String starFlag);
    List<SessionModel> getUnreplySessionsWithMergeTag(String mergeTag, CallContext context, int limit, long lastSortKey);
    List<SessionModel> getTransferLisaSessionsWithMergeTag(String mergeTag, CallContext context, int limit, long lastSortKey);
    List<SessionModel> getLisaTransferToHumanSessionsWithMergeTag(String mergeTag, CallContext context, int limit, long lastSortKey);
    List<SessionModel> getListByMergeTag(String mergeTag, int limit, long lastSortKey, boolean withCloudStatus);
    List<SessionModel> getTagsListByMergeTag(String mergeTag, int limit, long lastSortKey);
    /**
     * Takes change records of the same ChangedRecoder type that NodeChangedData exposes.
     */
    void update(List<ChangedRecoder> changedRecodersList);
    List<SessionModel> getList(List<Code> codeList);
    /**
     * Single-code form of getList.
     */
    SessionModel get(Code code);
    /**
     * The default returns null, so callers must handle null from any implementation that does not
     * override it.
     */
    default List<SessionModel> getSessionUnReadList() { return null; }
}
