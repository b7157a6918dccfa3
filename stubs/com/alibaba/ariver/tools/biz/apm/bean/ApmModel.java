package com.alibaba.ariver.tools.biz.apm.bean;

/** Stand-in for the mini-app container kernel (ariver) SDK: ApmModel, with what the app calls. */
public class ApmModel {
    public static final String TYPE = "type";

    public Object getModelType() {
        return null;
    }

    public static class TYPE {
    }
}
