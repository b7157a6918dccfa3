/*
 * getDeviceInfo returns null and every setter ignores its argument, so nothing set here is kept.
 */
package com.alibaba.ariver.tracedebug.bean;

/** Stand-in for the mini-app container kernel (ariver) SDK: DeviceInfo, with what the app calls. */
public class DeviceInfo {
    public static com.alibaba.ariver.tracedebug.bean.DeviceInfo getDeviceInfo() {
        return null;
    }
    public void setAppId(String string) {
    }
    public void setAppName(String string) {
    }
    public void setAppVersion(String string) {
    }
    public void setAppxVersion(String string) {
    }
    public void setBaseTime(long value) {
    }
    public void setClientName(String string) {
    }
    public void setClientVersion(String string) {
    }
    public void setConfigPageNum(int value) {
    }
    public void setDevNetworkType(Object arg) {
    }
    public void setPackageUrl(String string) {
    }
    public void setStartTime(long value) {
    }
    public void setSubPackages(Object arg) {
    }
    public void setAppHome(String string) {
    }
    public void setPackageSize(long value) {
    }
    public void setNewPackageSize(long value) {
    }
    public void setNewPackageUrl(String string) {
    }
    public void setNewSubPackages(Object arg) {
    }
}
