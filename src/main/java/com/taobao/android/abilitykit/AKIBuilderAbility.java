/*
 * Factory contract that builds an Ability from typed parameters.
 */
package com.taobao.android.abilitykit;

import ability.Ability;

public interface AKIBuilderAbility<T> {
    Ability build(T params);
}
