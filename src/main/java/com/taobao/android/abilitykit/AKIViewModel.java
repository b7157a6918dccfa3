/*
 * Updates view-model fields from JSON params within a runtime context and returns a boolean.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

import ability.AbilityRuntimeContext;

public interface AKIViewModel {
    boolean updateFields(AbilityRuntimeContext context, JSONObject params);
}
