package abilitybase;

import com.alibaba.fastjson.JSONObject;

import ability.AbilityResult;

/**
 * The result of an ability that has finished, with the data it gives back.
 */
public class GlFilter extends AbilityResult {

    private final JSONObject result;

    public GlFilter(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
