package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppInfoScene, with what the app calls. */
public class AppInfoScene {
    public static final com.alibaba.ariver.resource.api.models.AppInfoScene DEBUG = new AppInfoScene();
    public static final com.alibaba.ariver.resource.api.models.AppInfoScene ONLINE = new AppInfoScene();
    public static final com.alibaba.ariver.resource.api.models.AppInfoScene TRIAL = new AppInfoScene();

    public Object name() {
        return null;
    }
    public Object ordinal() {
        return null;
    }
}
