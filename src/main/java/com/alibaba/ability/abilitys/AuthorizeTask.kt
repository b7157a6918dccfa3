/*
 * Runs the authorization call of OpenAuthExtension and routes its reply back to the ability. run()
 * passes every AbilityParams field the call needs, along with the stored app, page and API
 * context. It also passes an inline BridgeCallback that turns each bridge reply into a finish or
 * error result on the stored AbilityCallback. Authorize builds this task and hands it to an
 * executor, so the ability callback may fire on a thread other than the caller's.
 */
package com.alibaba.ability.abilitys

import ability.AbilityParams
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.engine.api.bridge.model.ApiContext
import com.alibaba.ariver.jsapi.security.OpenAuthExtension
import com.alibaba.fastjson.JSONObject

/**
 * RunnableTask-通过Runnable真实触发能力的调用
 */
class AuthorizeTask(mParams: AbilityParams,app: App, page: Page, AbilityCallback: AbilityCallback,apiContext: ApiContext) : Runnable {
    private val callback  = AbilityCallback
    private val params = mParams
    private val app = app
    private val page = page
    private val apiContext = apiContext

    override fun run() {
        OpenAuthExtension().getAuthorize(
            params.platform,
            params.scopes,
            params.extInfo,
            params.appId,
            params.isvAppId,
            params.showErrorTip,
            params.accountSite,
            params.sceneCode,
            app,
            page,
            object : BridgeCallback{
                // This overload ignores its response, so a reply sent with the keep flag never
                // reaches the ability callback.
                override fun sendJSONResponse(jsonObject: JSONObject?, keep: Boolean) {

                }

                override fun sendJSONResponse(jsonObject: JSONObject?) {
                    callback?.finishCallback(FinishResult(jsonObject))
                }

                // A null response finishes with no data. A BridgeResponse.Error becomes error
                // "500", with its errorCode and errorMessage in a JSON map. Any other response
                // finishes with the object returned by get().
                override fun sendBridgeResponse(response: BridgeResponse?) {
                    if(response == null){
                        callback?.finishCallback(FinishResult(null))
                        return
                    }
                    if(response is BridgeResponse.Error){
                        val map = JSONObject()
                        map.put("errorCode",response.errorCode)
                        map.put("errorMessage",response.errorMessage)
                        callback?.errorCallback(ErrorResult("500","",map))
                        return
                    }else{
                        val result = response.get()
                        callback?.finishCallback(FinishResult(result))
                    }
                }
            },
            apiContext

            )
    }
}
