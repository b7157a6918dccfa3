/*
 * Carries which chat a screen is about: the other account's id and type, the session id and a
 * string map of session data. It is a plain bean with a getter and setter per field and no checks,
 * so every field stays null until set. It is Serializable so it can be put in an Intent or Bundle.
 */
package com.zalnotra.msg.ui.bases;

import java.io.Serializable;
import java.util.Map;

/**
 * The chat a settings screen is about, handed over as JSON: the other account and the session.
 */
public class CommonIntentData implements Serializable {

    private String accountId;
    private String accountType;
    private String sessionId;
    /**
     * Serialization succeeds only if the map set here is itself Serializable.
     */
    private Map<String, String> sessionData;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, String> getSessionData() {
        return sessionData;
    }

    public void setSessionData(Map<String, String> sessionData) {
        this.sessionData = sessionData;
    }
}
