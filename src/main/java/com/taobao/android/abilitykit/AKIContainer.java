/*
 * Container contract exposing the current model and a refresh driven by a runtime context and JSON
 * params.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

import ability.AbilityRuntimeContext;

public interface AKIContainer {
    Object getCurrentModel();
    boolean refresh(AbilityRuntimeContext context, JSONObject params);
}
