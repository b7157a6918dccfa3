package abilitybase;

import com.taobao.android.abilitykit.AKIAbilityCallback;

import ability.Ability;
import ability.AbilityRequest;
import ability.AbilityResult;
import ability.AbilityRuntimeContext;

/**
 * An ability that runs on the data of its request, in its runtime context; it gives its result
 * back at once and may report later results through the callback.
 */
public abstract class AuthTracker implements Ability {

    public abstract AbilityResult onExecuteWithData(AbilityRequest abilityRequest, AbilityRuntimeContext abilityContext,
            AKIAbilityCallback akiAbilityCallback);
}
