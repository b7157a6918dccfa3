/*
 * Checks AbilityBase.execute: the "get" API reaches the subclass's get with the map turned into
 * AbilityParams, while an unknown API name or a map whose values can't be read gives an
 * ErrorResult with a code.
 */
package ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AbilityBaseTest {

    private final IAbilityContext context = new IAbilityContext() {
    };
    private final AbilityCallback callback = new AbilityCallback() {
    };
    private AbilityParams received;
    private final ExecuteResult done = new ExecuteResult();

    /**
     * The subclass keeps the params it was given in received and returns the shared done result,
     * so a test can check both the dispatch and the parsing.
     */
    private final AbilityBase ability = new AbilityBase() {
        @Override
        public ExecuteResult get(IAbilityContext context, AbilityParams params, AbilityCallback callback) {
            received = params;
            return done;
        }
    };

    @Test
    public void getIsDispatchedWithItsParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", "app1");
        // The string "false" must come out as a boolean false.
        params.put("showErrorTip", "false");
        assertEquals(done, ability.execute("get", context, params, callback));
        assertEquals("app1", received.getAppId());
        assertFalse(received.getShowErrorTip());

        // With an empty map, showErrorTip falls back to true.
        ability.execute("get", context, new HashMap<>(), callback);
        assertTrue(received.getShowErrorTip());
    }

    @Test
    public void unknownApiAndBadParamsGiveErrors() {
        // No handler for "set" gives code 501.
        assertEquals("501", ((ErrorResult) ability.execute("set", context, new HashMap<>(), callback)).code);

        Map<String, Object> params = new HashMap<>();
        // The test expects a list under scopes to fail the parsing, which gives code 500.
        params.put("scopes", new java.util.ArrayList<>());
        assertEquals("500", ((ErrorResult) ability.execute("get", context, params, callback)).code);
    }
}
