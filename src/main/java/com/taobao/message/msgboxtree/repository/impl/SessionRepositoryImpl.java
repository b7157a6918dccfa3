/*
 * Serves session reads and writes by forwarding each call to the SessionDatasource that
 * DataSourceManager holds for mIdentifier, looked up again on every call. Most queries pass a null
 * CallContext; the unreply and Lisa queries pass the caller's. Results are returned as the data
 * source gives them, except that get picks a single model and getTagsListByMergeTag can fall back
 * to a second query.
 */
package com.taobao.message.msgboxtree.repository.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.List;

public class SessionRepositoryImpl implements SessionRepository {
    /**
     * Key selecting which SessionDatasource instance every method uses.
     */
    private String mIdentifier;

    public SessionRepositoryImpl(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public List<SessionModel> getList(List<Code> codeList) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getSessionsWithCodeList(codeList, null);
    }

    @Override
    public SessionModel get(Code code) {
        // Wraps the single code in a list and returns the first model found, or null when the
        // result is null or empty.
        List<Code> codeList = new ArrayList<Code>();
        codeList.add(code);
        List<SessionModel> modelsList = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getSessionsWithCodeList(codeList, null);
        if (modelsList != null && modelsList.size() > 0) {
            return modelsList.get(0);
        }
        return null;
    }

    @Override
    public List<SessionModel> getListByMergeTag(String mergeTag, int limit, long lastSortKey, boolean withCloudStatus) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getSessionsWithMergeTag(mergeTag, null,
            limit, lastSortKey, withCloudStatus);
    }

    @Override
    public List<SessionModel> getNonReadListByMergeTag(String mergeTag, int limit, long lastSortKey) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getNonReadSessionsWithMergeTag(mergeTag, null,
            limit, lastSortKey);
    }

    @Override
    public List<SessionModel> getStaredListByMergeTag(String mergeTag, int limit, long lastSortKey, String starFlag) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getStaredSessionsWithMergeTag(mergeTag, null,
                limit, lastSortKey, starFlag);
    }

    @Override
    public List<SessionModel> getTagsListByMergeTag(String mergeTag, int limit, long lastSortKey) {
        List<SessionModel> tags = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getTagSessionsWithMergeTag(mergeTag, null,
            limit, lastSortKey);
        // When the tag query finds nothing, falls back to sessions whose sessionData carries the
        // "sticky" tag, using the same merge tag, limit and sort key. That second result is
        // returned even if it is also empty or null.
        if(tags == null || tags.isEmpty()) {
            tags = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getSessionsWithSessionDataTag(mergeTag, null,
                    limit, lastSortKey, "sticky");
        }
        return tags;
    }
    @Override
    public List<SessionModel> getUnreplySessionsWithMergeTag(String mergeTag, CallContext context, int limit, long lastSortKey) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getUnreplySessionsWithMergeTag(mergeTag, context,
                limit, lastSortKey);
    }
    @Override
    public List<SessionModel> getTransferLisaSessionsWithMergeTag(String mergeTag, CallContext context, int limit, long lastSortKey) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getTransferLisaSessionsWithMergeTag(mergeTag, context,
                limit, lastSortKey);
    }
    @Override
    public List<SessionModel> getLisaTransferToHumanSessionsWithMergeTag(String mergeTag, CallContext context, int limit, long lastSortKey) {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getLisaTransferToHumanSessionsWithMergeTag(mergeTag, context,
                limit, lastSortKey);
    }
    @Override
    public List<SessionModel> getSessionUnReadList() {
        return DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getSessionUnreadList();
    }
    @Override
    public void save(List<SessionModel> sessionModels) {
        // Writes with true as the second addSessions argument, where
        // NodeRepositoryImpl.saveSessionList passes false, and returns nothing about the outcome.
        DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).addSessions(sessionModels, true, null);
    }


    @Override
    public void update(List<ChangedRecoder> changedRecodersList) {
        // Applies the change records through updateSessions with no CallContext.
        DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).updateSessions(changedRecodersList, null);
    }
}
