package com.alibaba.ariver.permission.model;

import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: SceneScopeEntity, with what the app calls. */
public class SceneScopeEntity {
    public Map<String, Boolean> dataKeyDiffs;
    public String sceneCode;
}
