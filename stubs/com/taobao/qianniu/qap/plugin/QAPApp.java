// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPApp, with only what the app calls.
package com.taobao.qianniu.qap.plugin;

/**
 * Setters keep nothing and every getter returns null, so nothing set here can be read back.
 */
public class QAPApp {
    public Object getSpaceId() { return null; }
    public Object getId() { return null; }
    public Object getAppKey() { return null; }
    public String getVersionName() { return null; }
    public void setSpaceId(String p0) { }
    public void setId(String p0) { }
    public void setAppKey(String p0) { }
    public void setUrl(String p0) { }
    public void setName(String p0) { }
    public void setPackageMD5(String p0) { }
    public void setPackageUrl(String p0) { }
    public void setVersionName(String p0) { }
    public void setVersionCode(String p0) { }
    public void setIncrPackageUrl(String p0) { }
    public void setIncrPackageMD5(String p0) { }
    public void setQAPJson(String p0) { }
    public void setAppType(String p0) { }

    public void setIncrBasePackageMD5(Object p0) { }
    public void setBasePackageMD5(Object p0) { }
    public void setJumpLink(Object p0) { }
}
