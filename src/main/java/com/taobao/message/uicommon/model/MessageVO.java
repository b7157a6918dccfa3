/*
 * A serializable UI-level message model with public fields.
 */
package com.taobao.message.uicommon.model;

import com.taobao.message.common.code.Code;

import java.io.Serializable;

/** 
* UI层model
*/
public class MessageVO<Content> implements Serializable {
    public String type;
    public String senderId;
    public String userStyle;
    public String templateInfo;
    public String templateData;
    public String userTag;
    public MessageDescVO contentDes;
    public Code code;
    public String strTime;
    public String formatTime;
    public boolean read;
    public boolean onTop;
    /**
     * Defaults to false, unlike the other flags, which are false only by Java's default.
     */
    public boolean isDxCard = false;

    public int status;
    public String bizIconRes;
    public String name;
    public String headUrl;
    public int direction;
    public long time;
    public Content content;
    public Object tag;

    /**
     * Leaves every field at its default, with content and tag null.
     */
    public MessageVO() {

    }

    /**
     * Fills the display fields only. type, senderId, the template fields and the flags keep their
     * defaults and must be set afterwards.
     */
    public MessageVO(int status, String bizIconRes, String name, String headUrl, int direction, long time, Content content, Object tag) {
        this.status = status;
        this.bizIconRes = bizIconRes;
        this.name = name;
        this.headUrl = headUrl;
        this.direction = direction;
        this.time = time;
        this.content = content;
        this.tag = tag;
    }
}
