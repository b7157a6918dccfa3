/*
 * Builds an AbilityRuntimeContext from a parameter object of any type.
 */
package com.taobao.android.abilitykit;

import ability.AbilityRuntimeContext;

public interface AKIBuildAbilityRCListener {

    <T> AbilityRuntimeContext buildAbilityRuntimeContext(T params);

}
