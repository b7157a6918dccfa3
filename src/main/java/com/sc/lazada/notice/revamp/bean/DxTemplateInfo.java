/*
 * Serializable template description: name, versions and the Android template URL.
 */
package com.sc.lazada.notice.revamp.bean;

import java.io.Serializable;

public class DxTemplateInfo implements Serializable {

    public String dxVersion;
    public String name;
    public String version;
    public String templateUrlAndroid;
}
