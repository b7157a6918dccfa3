package com.alibaba.ariver.resource.api.models;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppInfoModel, with what the app calls. */
public class AppInfoModel {
    private String appId;
    private String appKey;
    private String desc;
    private String developerVersion;
    private String logo;
    private String name;
    private String packageUrl;
    private TemplateConfigModel templateConfig;
    private String version;
    private String vhost;

    /**
     * getAlias, getPlugins, getStatus and the package-size and new-package getters give null or
     * zero here, while the SDK bean returns stored fields.
     */
    public String getAlias() {
        return null;
    }
    public String getAppId() {
        return appId;
    }
    public String getAppKey() {
        return appKey;
    }
    public String getDesc() {
        return desc;
    }
    public String getDeveloperVersion() {
        return developerVersion;
    }
    public String getLogo() {
        return logo;
    }
    public String getName() {
        return name;
    }
    public String getPackageUrl() {
        return packageUrl;
    }
    public List<PluginModel> getPlugins() {
        return null;
    }
    public String getStatus() {
        return null;
    }
    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }
    public String getVersion() {
        return version;
    }
    public String getVhost() {
        return vhost;
    }
    public void setAppId(String string) {
        this.appId = string;
    }
    public void setAppKey(String string) {
        this.appKey = string;
    }
    public void setDesc(String string) {
        this.desc = string;
    }
    public void setDeveloperVersion(String string) {
        this.developerVersion = string;
    }
    public void setLogo(Object arg) {
        this.logo = (String) arg;
    }
    public void setName(Object arg) {
        this.name = (String) arg;
    }
    public void setPackageUrl(String string) {
        this.packageUrl = string;
    }
    public void setTemplateConfig(TemplateConfigModel templateConfigModel) {
        this.templateConfig = templateConfigModel;
    }
    public void setVersion(String string) {
        this.version = string;
    }
    public void setVhost(String string) {
        this.vhost = string;
    }
    public String getMainUrl() {
        return null;
    }
    public long getPackageSize() {
        return 0;
    }
    public long getNewPackageSize() {
        return 0;
    }
    public String getNewPackageUrl() {
        return null;
    }
    public Object getNewSubPackages() {
        return null;
    }
    public String getOrigin() {
        return null;
    }
}
