/*
 * Maps an expression string to the matching LazScheduleExpression subclass by trying each
 * subclass's prefix check in a fixed order. It also holds process-wide client parameters and
 * modules, which the initializer registers. Each subclass evaluates itself through parse against a
 * LazScheduleCalculator. The two static maps are shared by every expression and are filled only
 * through the register methods.
 */
package com.zalnotra.android.compat.schedule.parser.expr;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.client.LazSchedulModule;
import com.zalnotra.android.compat.schedule.parser.expr.ab.LazScheduleUtabtestExpression;
import com.zalnotra.android.compat.schedule.parser.expr.nav.LazScheduleIntentExpression;
import com.zalnotra.android.compat.schedule.parser.expr.nav.LazScheduleOriginalUrlExpression;
import com.zalnotra.android.compat.schedule.parser.expr.nav.LazScheduleUrlExpression;
import com.zalnotra.android.compat.schedule.parser.expr.other.LazScheduleClient2Expression;
import com.zalnotra.android.compat.schedule.parser.expr.other.LazScheduleClientExpression;

import java.util.HashMap;
import java.util.Map;

/***
 * lazschedule表达式
 */
public abstract class LazScheduleExpression {

    /**
     * Filled from the initializer's shared map. Keys are Objects, but getClientParam looks them up
     * with String keys, so only entries whose key equals that string are found.
     */
    private static final Map<Object, Object> clientParams = new HashMap<>();
    /**
     * Keyed by each module's moduleKey. A second module with the same key replaces the first.
     */
    private static final Map<Object, LazSchedulModule> clientModules = new HashMap<>();

    public int type;
    public String expression;

    public static LazScheduleExpression getByExpression(String exp, Object... o) {
        if (TextUtils.isEmpty(exp)) {
            return null;
        }
        // The first instance() that accepts the string wins. For example, '@intent.id' is rejected
        // by the url and orig_url checks and is then matched by the intent check. A string that
        // matches no prefix yields null.
        LazScheduleExpression expression = LazScheduleUrlExpression.instance(exp, o);
        if (expression == null) {
            expression = LazScheduleOriginalUrlExpression.instance(exp, o);
        }
        if (expression == null) {
            expression = LazScheduleIntentExpression.instance(exp, o);
        }
        if (expression == null) {
            expression = LazScheduleUtabtestExpression.instance(exp, o);
        }
        if (expression == null) {
            expression = LazScheduleClientExpression.instance(exp, o);
        }
        if (expression == null) {
            expression = LazScheduleClient2Expression.instance(exp, o);
        }
        return expression;
    }

    public abstract Object parse(LazScheduleCalculator calculator);

    public static final LazSchedulModule getClientModule(String moduleKey) {
        if (!TextUtils.isEmpty(moduleKey)) {
            return clientModules.get(moduleKey);
        }
        return null;
    }

    /**
     * Returns null when moduleKey is empty or no module is registered under it. Otherwise the
     * lookup is delegated to the module's getExpressionParam.
     */
    public static Object getClientModuleParam(String moduleKey, String key) {
        if (!TextUtils.isEmpty(moduleKey)) {
            LazSchedulModule module = clientModules.get(moduleKey);
            if (module != null) {
                return module.getExpressionParam(key);
            }
        }
        return null;
    }

    public static Object getClientParam(String key) {
        if (key != null) {
            return clientParams.get(key);
        }
        return null;
    }

    public static void registerClientParams(Map<Object, Object> params) {
        if (params != null && !params.isEmpty()) {
            // putAll merges, so repeated calls overwrite existing keys but never remove earlier
            // ones.
            clientParams.putAll(params);
        }
    }

    public static void registerModule(LazSchedulModule module) {
        if (module != null && !TextUtils.isEmpty(module.moduleKey())) {
            clientModules.put(module.moduleKey(), module);
        }
    }
}
