package com.alibaba.ability.middleware;

import java.util.Map;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

/** Stand-in for the container ability SDK SDK: IAbilityInvoker, with what the app calls. */
public interface IAbilityInvoker {
    ExecuteResult invoke(String ability, String api, IAbilityContext context, Map<String, Object> params,
            IOnCallbackListener callback);
}
