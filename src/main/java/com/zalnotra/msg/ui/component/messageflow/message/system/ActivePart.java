/*
 * Public-field data holder for one part of a system message: an index and length, text, url,
 * color, and the optional utKey and sys_action; it is Serializable.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import java.io.Serializable;

public class ActivePart implements Serializable{
    public int index;
    public int length;
    public String text;
    public String url;
    /**
     * Default color, kept only with the no-argument constructor, because both other constructors
     * assign color.
     */
    public int color = 0xFFFF5000;
    public String utKey;
    public String sys_action;

    public ActivePart(){}

    public ActivePart(int index, int length, String text, String url, int color)
    {
        this.index=index;
        this.length=length;
        this.text=text;
        this.url=url;
        this.color=color;
    }

    public ActivePart(int index, int length, String text, String url, int color,String sys_action)
    {
        this.index=index;
        this.length=length;
        this.text=text;
        this.url=url;
        this.color=color;
        this.sys_action = sys_action;
    }
}
