package com.alibaba.ariver.tools.biz.apm.bean;

/** Stand-in for the mini-app container kernel (ariver) SDK: MemoryModel, with what the app calls. */
public class MemoryModel extends ApmModel {
    public MemoryModel() {
    }
    public MemoryModel(float value, float value2) {
    }
}
