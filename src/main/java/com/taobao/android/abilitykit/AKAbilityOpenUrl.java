/*
 * Contract for running an open-URL ability with an Android context and a request, returning its
 * AbilityResult.
 */
package com.taobao.android.abilitykit;

import android.content.Context;

import ability.AbilityRequest;
import ability.AbilityResult;

public interface AKAbilityOpenUrl {
    AbilityResult onExecuteWithData(Context context, AbilityRequest abilityRequest);
}
