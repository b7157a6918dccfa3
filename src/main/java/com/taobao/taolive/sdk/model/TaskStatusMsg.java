package com.taobao.taolive.sdk.model;

/**
 * A viewer's task status: the fan level reached.
 */
public class TaskStatusMsg {
    public String currentLevel;
}
