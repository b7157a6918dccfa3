/*
 * Callback that receives an ability result together with a name string.
 */
package com.taobao.android.abilitykit;

import ability.AbilityResult;

public interface AKIAbilityCallback {

    void callback(String name, AbilityResult abilityResult);

}
