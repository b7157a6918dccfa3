package com.alibaba.garbero.pha_engine.megabridge.middleware;

import java.util.Map;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.middleware.IAbilityInvoker;
import com.alibaba.ability.result.ExecuteResult;

/**
 * A middleware on the mini-app's mtop ability calls: it may change a call's params and context before
 * handing it to the next invoker.
 */
public interface IGarberoMtopMiddle {
    ExecuteResult invoke(String ability, String api, IAbilityContext context, Map<String, Object> params,
            IOnCallbackListener callback, IAbilityInvoker next);
}
