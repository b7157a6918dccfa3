// Stand-in for the offline resource cache SDK (no registry serves it): an installed package's facts.
package com.taobao.zcachecorewrapper.model;

public class AppInfo implements java.io.Serializable {
    public String appName;
    public long seq;
    public String version;
}
