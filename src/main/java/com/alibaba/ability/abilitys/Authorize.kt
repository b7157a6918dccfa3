/*
 * Starts an authorization ability. It takes the app, page and API context from the ability
 * context's user data and passes them, with the request params and callback, to an AuthorizeTask
 * that runs on the shared NORMAL executor. The call returns an ExecutingResult at once. The
 * outcome reaches the caller later, and only through the callback that the task invokes.
 */
package com.alibaba.ability.abilitys

import ability.AbilityBase
import ability.AbilityParams
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.model.ApiContext
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService

import java.io.Serializable

class Authorize : AbilityBase(), Serializable{
    /**
     * 实际的能力执行。
     * 注意：该方法是一个同步方法。但是内部能力执行可以是异步方式，通过返回 ExecutingResult 表达正在等待异步执行。
     */
    override fun get(context: IAbilityContext, params: AbilityParams, callback: AbilityCallback): ExecuteResult {

        val app = context.getUserDataMap()?.get("app") as App?
        val page = context.getUserDataMap()?.get("page") as Page?
        val apiContext = context.getUserDataMap()?.get("apiContext") as ApiContext?

        if(app == null || page == null || apiContext == null){
            // If the user data map is null or any of the three entries is missing, the call ends
            // here with code "400" and no task is scheduled.
            return ErrorResult("400","", null)
        }

        val authorizeTask = AuthorizeTask(
                params,
                app,
                page,
                callback,
                apiContext
        )
        // Run the authorization on a background executor
        RVProxy.get(RVExecutorService::class.java).getExecutor(ExecutorType.NORMAL)
                    .execute(authorizeTask);
        return ExecutingResult(null)
    }
}
