/*
 * Contract for the per-identifier session store. It covers adding sessions; reading them by code
 * list, by target account, by merge tag or by session tag; applying updates through ChangedRecoder
 * entries; and reporting unread counts. Most list reads take a limit and a timestamp to page from.
 * Like MessageDatasource it extends EventChannelSupport, and RippleManager registers
 * SessionDatasourceImpl under it for each identifier.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;

import java.util.List;

public interface SessionDatasource extends EventChannelSupport {
    /**
     * session modify
     * @param sessions conversation to be modified
     */
    public DBDataResult<List<SessionModel>> addSessions(List<SessionModel> sessions,boolean insert, CallContext context);

    public List<SessionModel> getTopSessions(CallContext context, int limit);

    public List<SessionModel> getUnreplySessionsWithMergeTag(final String mTag,CallContext context, int limit, long preTimestamp);

    public List<SessionModel> getNonReadSessionsWithMergeTag(final String mTag,CallContext context, int limit, long preTimestamp);

    public List<SessionModel> getTagSessionsWithMergeTag(final String mTag,CallContext context, int limit, long preTimestamp);

    /**
     * Unlike the other merge-tag reads, this one also takes a sessionTag, and its paging value is
     * named timestamp.
     */
    public List<SessionModel> getStaredSessionsWithMergeTag(final String mTag,CallContext context, int limit, long timestamp, String sessionTag);

    public List<SessionModel> getTransferLisaSessionsWithMergeTag(final String mTag,CallContext context, int limit, long preTimestamp);

    public List<SessionModel> getLisaTransferToHumanSessionsWithMergeTag(final String mTag,CallContext context, int limit, long preTimestamp);

    /**
     * Answers through the listener with a single SessionModel rather than returning a list.
     */
    public void openSession(int closeDia, String targetCode, int accountType, GetResultListener<SessionModel, Object> listener, CallContext context);

    public List<SessionModel> getSessionsWithTargetAccountInfo(int accountType, String targetCode, int countForLoad, CallContext context);

    public List<SessionModel> getSessionsWithCodeList(List<Code> codeList, CallContext context);

    public boolean updateSessions(List<ChangedRecoder> recoderList, CallContext context);

    /**
     * The only merge-tag read that also takes an isPull flag.
     */
    public List<SessionModel> getSessionsWithMergeTag(final String mTag,CallContext context, int limit, long preTimestamp,boolean isPull);

    /**
     * Both overloads deliver an Integer to the listener; the second adds the
     * needMessageContentPreview flag.
     */
    public void getSessionsUnreadCount(GetResultListener<Integer, Object> listener, CallContext context);

    public void getSessionsUnreadCount(GetResultListener<Integer, Object> listener, CallContext context, boolean needMessageContentPreview);


    /**
     * Takes no CallContext and no paging arguments, unlike the other session reads.
     */
    public List<SessionModel> getSessionUnreadList();

    public List<SessionModel> getSessionsWithSessionDataTag(final String mTag,CallContext context, int limit, long preTimestamp, String sessionTag);

    /**
     * 更新本地拉取session最新版本号
     */
    public boolean updateLocalData(CallContext context);
}
