package ability;

import com.taobao.android.abilitykit.AKIAbilityCallback;

/**
 * Stand-in for the ability kit SDK's AbilityInvoker. The kit's abilities (its pop-up renders) are not
 * in this build, so no request is run: each is answered through the callback as not handled
 * ("onError") and nothing is shown.
 */
public class AbilityInvoker {

    public void execute(AbilityRequest request, AbilityRuntimeContext context, AKIAbilityCallback callback) {
        if (callback != null) {
            callback.callback("onError", new AbilityResult());
        }
    }
}
