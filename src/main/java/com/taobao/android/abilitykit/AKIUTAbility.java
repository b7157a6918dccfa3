/*
 * Tracking contract taking a runtime context, event type, event id and JSON params, and returning
 * an AbilityResult.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

import ability.AbilityResult;
import ability.AbilityRuntimeContext;

public interface AKIUTAbility {
    AbilityResult tracker(AbilityRuntimeContext context, String eventType, String eventId, JSONObject params);
}
