// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPAppEntity, with only what the app calls.
package com.taobao.qianniu.qap.data.entitiy;

public class QAPAppEntity {
    private String appKey;
    private String versionName;
    private String incrBasePackageMD5;
    private String basePackageMD5;
    private String pluginId;
    public String getAppKey() { return appKey; }
    public String getVersionName() { return versionName; }
    public String getIncrBasePackageMD5() { return incrBasePackageMD5; }
    public String getBasePackageMD5() { return basePackageMD5; }
    public static Object string2List(String p0) { return null; }
    public String getPluginId() { return pluginId; }

    public void put(com.taobao.qianniu.qap.data.entitiy.QAPAppEntity p0) { }
}
