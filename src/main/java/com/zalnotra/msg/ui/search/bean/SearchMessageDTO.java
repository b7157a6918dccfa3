/*
 * Plain serializable bean filled from one search result: one private field per property with a
 * matching getter and setter, and no logic or checks. Each value is exactly what was last set, so
 * unset strings stay null and unset account types stay 0.
 */
package com.zalnotra.msg.ui.search.bean;

import java.io.Serializable;

/**
 * One message found by a message search: its session and message ids, sender and receiver,
 * text (and its translation), the matched keyword and the time it was sent.
 */
public class SearchMessageDTO implements Serializable {

    /**
     * Together with messageId, this identifies the message that was found.
     */
    private String sessionId;
    private String messageId;
    private String fromAccountId;
    /**
     * Account types are ints here, while AccountCredentialUtil.getAccountType returns a String, so
     * callers that compare the two must convert one of them.
     */
    private int fromAccountType;
    private String fromNickName;
    private String fromHeadUrl;
    private String toAccountId;
    private int toAccountType;
    private String toNickName;
    private String toHeadUrl;
    /**
     * The text the search matched in; translateTxt holds its translation, which may be null.
     */
    private String txt;
    private String translateTxt;
    /**
     * The keyword to emphasise is stored apart from txt, so a view has to find where it occurs in
     * the text itself.
     */
    private String emKeyWord;
    /**
     * Kept as the string that was set, not as a parsed time, so sorting or formatting by date
     * needs parsing first.
     */
    private String gmtCreate;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public int getFromAccountType() {
        return fromAccountType;
    }

    public void setFromAccountType(int fromAccountType) {
        this.fromAccountType = fromAccountType;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getFromHeadUrl() {
        return fromHeadUrl;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        this.fromHeadUrl = fromHeadUrl;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }

    public int getToAccountType() {
        return toAccountType;
    }

    public void setToAccountType(int toAccountType) {
        this.toAccountType = toAccountType;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getToHeadUrl() {
        return toHeadUrl;
    }

    public void setToHeadUrl(String toHeadUrl) {
        this.toHeadUrl = toHeadUrl;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTranslateTxt() {
        return translateTxt;
    }

    public void setTranslateTxt(String translateTxt) {
        this.translateTxt = translateTxt;
    }

    public String getEmKeyWord() {
        return emKeyWord;
    }

    public void setEmKeyWord(String emKeyWord) {
        this.emKeyWord = emKeyWord;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
