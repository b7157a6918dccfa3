// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPAppEntity, with only what the app calls.
package com.taobao.qianniu.qap.data.entitiy;

public class QAPAppEntity {
    public Object getAppKey() { return null; }
    public Object getVersionName() { return null; }
    public Object getIncrBasePackageMD5() { return null; }
    public Object getBasePackageMD5() { return null; }
    public static Object string2List(String p0) { return null; }
    public Object getPluginId() { return null; }

    public void put(com.taobao.qianniu.qap.data.entitiy.QAPAppEntity p0) { }
}
