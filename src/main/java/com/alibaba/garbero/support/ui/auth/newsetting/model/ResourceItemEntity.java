/*
 * Serializable record for one resource under a domain, holding its name, key, usage count text,
 * validity and status. isAuthed is true only for the exact string "accept".
 */
package com.alibaba.garbero.support.ui.auth.newsetting.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ResourceItemEntity implements Serializable {
    public String effectiveTimes; //有效次数
    public boolean isChanged; // 是否更改过状态
    public String name;
    public String resourceKey;
    public String status;
    public String validTime;

    public boolean isAuthed() {
        return "accept".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
