/*
 * A plain bean for a message body. MessageBodyConvert turns it into one JSON string for a text
 * column and back with fastjson, which goes through these getters and setters, so renaming an
 * accessor changes the stored JSON key and old rows would no longer fill that field.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * The body of a chat message: its template (type, data and info), layout (type and data), read
 * status, remind type, and extra values.
 */
public class ChatMessageBody {
    /**
     * The int fields stay 0 when the stored JSON lacks them.
     */
    private int readStatus;
    private int templateType;
    private int layoutType;
    private String templateData;
    private String templateInfo;
    private int remindType;
    /**
     * Both maps stay null unless they are set or present in the stored JSON; their values must be
     * something fastjson can write, or the body cannot be stored.
     */
    private Map<String, Object> layoutData;
    private Map<String, Object> ext;

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public String getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(String templateInfo) {
        this.templateInfo = templateInfo;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public Map<String, Object> getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(Map<String, Object> layoutData) {
        this.layoutData = layoutData;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
