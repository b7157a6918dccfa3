/*
 * A serializable description of message content, kept by @Keep.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MessageDescVO implements Serializable{
    public int command;
    public String content;
    public int type;
    public List<ActiveContent> activeContent;
}
