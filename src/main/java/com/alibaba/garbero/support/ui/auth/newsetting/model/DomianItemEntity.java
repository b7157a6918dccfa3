/*
 * Serializable holder for one domain's authorization, with its token, key, name, validity, tip
 * label and resource items. It counts as authorized only when status is exactly "accept".
 */
package com.alibaba.garbero.support.ui.auth.newsetting.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class DomianItemEntity implements Serializable {
    public String accessToken;
    public String domainKey;
    public String domainName;
    public boolean isChanged;
    public List<ResourceItemEntity> resourceItems;
    public String status;
    public String tipLabel; //小程序信息提示
    public String validTime;

    public boolean isAuthed() {
        return "accept".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
