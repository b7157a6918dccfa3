package com.alibaba.ariver.app.api.activity;

/** Stand-in for the mini-app container kernel (ariver) SDK: StartAction, with what the app calls. */
public enum StartAction {
    SHOW_ERROR;
}
