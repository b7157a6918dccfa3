package com.alibaba.ability;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/** Stand-in for the container ability SDK SDK: IAbility, with what the app calls. */
public interface IAbility {
    ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback);
}
