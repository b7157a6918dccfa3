/*
 * Plain holder of one notice's fields, with a getter and setter for every field and no logic. Ids
 * and the create time are longs. The notice log, extra data and open action are kept as raw
 * strings for other code to parse; NoticeService.buildProtocolUrl is what turns the open action
 * into an address.
 */
package com.sc.lazada.notice.domain;

import java.io.Serializable;

/**
 * One notice as the list API sends it and the local table keeps it.
 */
public class NoticeEntity implements Serializable {

    /**
     * A fixed value, so Java serialization does not derive one from the class shape. Adding a
     * field keeps older serialized copies readable; removing or retyping a field can still break
     * them.
     */
    private static final long serialVersionUID = 1L;

    private long noticeId;
    private long userId;
    private long bizId;
    private String categoryCode;
    private String title;
    private String name;
    private String icon;
    private String picture;
    private String noticeLog;
    private String extraJson;
    /**
     * A long here, while NoticeService.buildProtocolUrl takes gmtCreate as a string, so it must be
     * converted before building the address.
     */
    private long gmtCreate;
    private String content;
    /**
     * Either JSON with a "url" key or a bare address; NoticeService.buildProtocolUrl accepts both
     * forms.
     */
    private String protocolJson;

    public long getNoticeId() { return noticeId; }
    public void setNoticeId(long noticeId) { this.noticeId = noticeId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getBizId() { return bizId; }
    public void setBizId(long bizId) { this.bizId = bizId; }
    public String getCategoryCode() { return categoryCode; }
    public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getPicture() { return picture; }
    public void setPicture(String picture) { this.picture = picture; }
    public String getNoticeLog() { return noticeLog; }
    public void setNoticeLog(String noticeLog) { this.noticeLog = noticeLog; }
    public String getExtraJson() { return extraJson; }
    public void setExtraJson(String extraJson) { this.extraJson = extraJson; }
    public long getGmtCreate() { return gmtCreate; }
    public void setGmtCreate(long gmtCreate) { this.gmtCreate = gmtCreate; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getProtocolJson() { return protocolJson; }
    public void setProtocolJson(String protocolJson) { this.protocolJson = protocolJson; }
}
