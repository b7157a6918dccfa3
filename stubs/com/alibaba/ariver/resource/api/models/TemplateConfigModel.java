package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container kernel (ariver) SDK: TemplateConfigModel, with what the app calls. */
public class TemplateConfigModel {
    private TemplateExtModel extModel;

    public String getAppKey() {
        return null;
    }
    public TemplateExtModel getExtModel() {
        return extModel;
    }
    public String getTemplateId() {
        return null;
    }
    public String getTemplateVersion() {
        return null;
    }
    public boolean isTemplateValid() {
        return false;
    }
    public void setExtModel(TemplateExtModel templateExtModel) {
        this.extModel = templateExtModel;
    }
}
