package com.alibaba.ariver.tools.biz.apm.bean;

/** Stand-in for the mini-app container kernel (ariver) SDK: ApmModel, with what the app calls. */
public class ApmModel {
    public com.alibaba.ariver.tools.biz.apm.bean.ApmModel.ModelType getModelType() {
        return null;
    }

    public static class ModelType {
        public Object getName() {
            return null;
        }
    }

    public static class TYPE {
    }
}
