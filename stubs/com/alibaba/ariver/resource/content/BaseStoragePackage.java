package com.alibaba.ariver.resource.content;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseStoragePackage, with what the app calls. */
public class BaseStoragePackage extends BaseResourcePackage {
    public String appId() {
        return null;
    }
    public boolean needWaitForSetup() {
        return false;
    }
    public boolean needWaitSetupWhenGet() {
        return false;
    }
    public void reload() {
    }
    public void setup(boolean flag) {
    }
    public String version() {
        return null;
    }
}
