/*
 * Intercepts extension calls and uses the invoked method's name as the API name, checking it with
 * ApiPermissionChecker against the app of the target page.
 */
package com.alibaba.garbero.extensions

import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper
import com.alibaba.ariver.kernel.api.extension.Extension
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker
import com.alibaba.ariver.kernel.common.immutable.ImmutableList

import java.lang.reflect.Method

class PubPermissionInvoker(outerInvoker: ExtensionInvoker?, private val responseHelper: BridgeResponseHelper) : ExtensionInvoker(outerInvoker) {
    override fun onInvoke(targetExtensions: ImmutableList<Extension>?, proxy: Any?, method: Method?, args: Array<out Any>?): InvokeResult<*>? {
        val apiName = method?.name
        // The target node must be a Page; the cast is unchecked.
        val app = (targetNode as Page).app
        return if (ApiPermissionChecker.isApiDenied(app,apiName)){
            // A denied call sends error 4 through the response helper and is decided with null, so
            // the target extensions are not run. An allowed call proceeds down the chain.
            responseHelper.sendError(4,"无权调用")
            InvokeResult.decide(null)
        }else{
            InvokeResult.proceed()
        }
    }
}
