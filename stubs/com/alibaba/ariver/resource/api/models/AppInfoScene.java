package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppInfoScene, with what the app calls. */
public enum AppInfoScene {
    DEBUG, ONLINE, TRIAL
}
