/*
 * Bean for a session-list query: a caller sets API_NAME and the query fields, while the version,
 * flags and credentials come preset.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.taobao.message.kit.util.Env;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Query of the session list: from a session version, or a page from a start time and cursor.
 */
public class MtopMessageboxInboxViewQuerySessionListRequest implements IMTOPDataObject {
    /**
     * Has no default, so it stays null until setAPI_NAME is called.
     */
    private String API_NAME;
    /**
     * VERSION, NEED_ECODE and NEED_SESSION have getters only, so every request carries these fixed
     * values.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both credentials are read from Env once, when the request object is built, so later changes
     * in Env do not reach an existing request.
     */
    private String accessKey = Env.getMtopAccessKey();
    private String accessToken = Env.getMtopAccessToken();
    /**
     * The primitive fields default to zero, and fromSessionList and sortBy to null, when left
     * unset.
     */
    private long sessionVersion;
    private long startTime;
    private int fetchCount;
    private int accountType;
    private String fromSessionList;
    /**
     * sortBy has no counterpart among the querySessionList parameters of TreeRemoteInterface.
     */
    private String sortBy;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getSessionVersion() {
        return sessionVersion;
    }

    public void setSessionVersion(long sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getFromSessionList() {
        return fromSessionList;
    }

    public void setFromSessionList(String fromSessionList) {
        this.fromSessionList = fromSessionList;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }
}
