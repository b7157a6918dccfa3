/*
 * Middleware that adapts "send" ability calls for the Mtop gateway layer and passes every other
 * API through unchanged. For "send", it copies the params, merges caller and mini-app headers, and
 * resolves an account instance site to an Mtop instance id. It then writes per-request gateway
 * settings into the context's user data map and hands the state name, built from the instance id
 * and mini-app key, to the xstate calls together with the cached access token. The reply from the
 * next invoker is inspected, so an expired-token reply removes the cached token before the result
 * is forwarded.
 */
package com.alibaba.garbero.pha_engine.megabridge.middleware

import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.middleware.IAbilityInvoker
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.monitor.RVMonitor
import com.alibaba.ariver.app.api.mtop.IMtopExtension
import com.alibaba.ariver.engine.api.EngineUtils
import com.alibaba.ariver.engine.api.bridge.model.ApiContext
import com.alibaba.ariver.jsapi.security.TBAccessToken
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy
import com.alibaba.ariver.kernel.common.utils.RVOrangeConfigUtils
import com.alibaba.ariver.permission.AppPermissionUtils
import com.alibaba.ariver.resource.api.models.AppModel

import java.io.Serializable

import miniapp.header.MiniAppHeaders
import app.info2.StorageKeys
import instancesite.InstanceSiteHelper
import mtopsdk.common.util.StringUtils
import mtopsdk.mtop.domain.ApiTypeEnum
import mtopsdk.mtop.domain.EnvModeEnum
import mtopsdk.mtop.intf.Mtop

/**
 * desc   : mtop 参数适配
 */
class GarberoMtopConfigMiddlewareImpl : IGarberoMtopMiddle,Serializable{

    /**
     * Only ONLINE and PREPARE yield a host; TEST and any other mode return an empty string. For
     * ONLINE, the alternate host is chosen only when mtop is non-null and the value its lookup
     * chain returns for that mode equals "primary-gateway.example".
     */
    private fun getDomain(envMode: EnvModeEnum?, mtop: Mtop?): String {
        var preUrl = ""
        when (envMode) {
            EnvModeEnum.ONLINE -> if (mtop != null  && "primary-gateway.example" == mtop.i().M.a(envMode)) {
                preUrl = "alt-gateway.example"
            } else {
                preUrl = "default-gateway.example"
            }
            EnvModeEnum.PREPARE -> preUrl = "staging-gateway.example"
            else -> {
            }
        }
        return preUrl
    }

    /**
     * Returns the "sessionId" string from the start bundle, or an empty string when the bundle or
     * the key is missing. invoke sends this value as the traceId.
     */
    private fun getSessionId(startParams: Bundle?): String {
        var sessionId = ""
        if (startParams != null) {
            val sessionIdBundle = startParams.getString("sessionId")
            if (sessionIdBundle != null) {
                sessionId = sessionIdBundle
            }
        }
        return sessionId
    }

    /**
     * Builds the user agent from device and host-app fields. For example, model M, release 14,
     * group G, name N and version V give "M(Android/14) G(N/V) " followed by the engine suffix.
     */
    private fun getUserAgent(): String {
        val environmentService: RVEnvironmentService = RVProxy.get(RVEnvironmentService::class.java)
        val productVersion = environmentService.productVersion
        val model = Build.MODEL
        val os_version = Build.VERSION.RELEASE
        val productName = environmentService.appName
        return model + "(Android/" + os_version + ") " + environmentService.appGroup + "(" +
                productName + "/" + productVersion + ") " + EngineUtils.getUserAgentSuffix()
    }

    /**
     * Removes the cached token when the reply's retCode or its ret string matches one of the two
     * expired-token codes. The removed key is the same one invoke reads: the app plus the mini-app
     * key followed by "token".
     */
    private fun tokenExipire(app: App, data: Map<String, *>, miniAppkey: String) {
        val retCodeValue = data["retCode"]
        var retCode: String? = retCodeValue?.toString()
        val retValue = data["ret"]
        var ret: String? = retValue?.toString()
        if (TextUtils.equals(retCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")
                || TextUtils.equals(ret, "[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]")) {
            val kvStorageProxy: KVStorageProxy = RVProxy.get(KVStorageProxy::class.java)
            kvStorageProxy.remove(StorageKeys.getStorageBizId(app), StorageKeys.buildKey(app, miniAppkey + "token"))
        }
    }

    /**
     * Only "send" is adapted. Any other api value goes to next with the original params and
     * callback.
     */
    override fun invoke(ability: String, api: String, context: IAbilityContext, params: Map<String, Any?>, callback: IOnCallbackListener, next: IAbilityInvoker): ExecuteResult? {
        when(api){
            "send" -> {

                val app = context.getUserDataMap()?.get("app") as App?
                val apiContext = context.getUserDataMap()?.get("apiContext") as ApiContext?

                if(app == null || apiContext == null){
                    // app and apiContext are both needed for headers, permission checks and token
                    // storage, so if either is missing the call ends here.
                    return ErrorResult("400","app or apiContext is null!")
                }

                // All changes go into this copy, which is what next receives, so the caller's map
                // is left as it is.
                val newParams = params.toMutableMap()

                val appModel = app.getData(AppModel::class.java);
                val extHeaders = mutableMapOf<String, Any?>()
                val accountSite = MegaUtils.getStringValue(params,"accountSite","");
                // getValue requires an "api" entry in the params and throws NoSuchElementException
                // if there is none.
                val isAddISVHeader = AppPermissionUtils.isAddISVHeader(app,accountSite,apiContext.pluginId, newParams.getValue("api")?.toString())
                // Caller headers are added first, so a header from buildHeaders with the same name
                // overwrites the caller's value.
                MegaUtils.getMapValue(params,"ext_headers")?.let { extHeaders.putAll(it) }

                val extendHeaders: Map<String, String> = MiniAppHeaders.buildHeaders(app, appModel, apiContext);
                extHeaders.putAll(extendHeaders)

                val ignorePermission = MiniAppHeaders.isIgnoredPermissionCheck(appModel, apiContext.pluginId,api)


                // Both flags always end up as booleans that default to false.
                newParams["needLogin"] = MegaUtils.getBooleanValue(params,"needLogin",false)
                newParams["needSession"] = MegaUtils.getBooleanValue(params,"needSession",false)

                // The instance site is chosen in this order: the caller's accountSite, then the
                // app model's "instanceSite" extend info, then the Mtop extension's site if it
                // maps to a non-empty instance id.
                var instanceSite = MegaUtils.getStringValue(params,"accountSite","");
                if (TextUtils.isEmpty(instanceSite) && appModel != null && appModel.extendInfos != null) {
                    val temInstanceSite = appModel.extendInfos.getString("instanceSite")
                    if (!TextUtils.isEmpty(temInstanceSite)) {
                        instanceSite = temInstanceSite
                    }
                }

                try {
                    if (TextUtils.isEmpty(instanceSite) && RVProxy.get(IMtopExtension::class.java) != null) {
                        val mtopExtension = RVProxy.get(IMtopExtension::class.java)
                        val temInstanceSite = mtopExtension.mtopInstanceSite
                        if (!TextUtils.isEmpty(temInstanceSite)
                                && !TextUtils.isEmpty(InstanceSiteHelper.getInstanceId(temInstanceSite))) {
                            instanceSite = temInstanceSite
                        }
                    }
                } catch (e: Exception) {
                    // An exception during the extension lookup is only logged, and the site keeps
                    // whatever value it had before.
                    RVProxy.get(RVMonitor::class.java)
                            .errorLog("Mtop", "MTOP_EXTENSION_NULL", "Mtop", "",
                                    "", null)
                }

                // An empty site maps to "INNER"; otherwise the helper's id is used. A site that
                // yields an empty id ends the call with "400".
                val mtopInstanceId = if (TextUtils.isEmpty(instanceSite)) "INNER" else InstanceSiteHelper.getInstanceId(instanceSite!!)
                if (TextUtils.isEmpty(mtopInstanceId)) {
                    return ErrorResult("400","不支持的账号实例")
                }
                val garberoMtopParams = mutableMapOf<String,Any?>()
                garberoMtopParams["mtopInstanceId"] = mtopInstanceId
                garberoMtopParams["bizId"] = 60
                garberoMtopParams["openBiz"] = "mini-app"
                // Each header is copied under its gateway parameter name only when that header is
                // present.
                if (extHeaders.containsKey("x-mini-appkey")) {
                    val miniAppKey = extHeaders["x-mini-appkey"]!!
                    garberoMtopParams["miniAppKey"] = miniAppKey
                }

                if (extHeaders.containsKey("x-req-appkey")) {
                    val appKey = extHeaders["x-req-appkey"]!!
                    garberoMtopParams["requestSourceAppKey"] = appKey
                }

                if (extHeaders.containsKey("x-open-biz-data")) {
                    val openBizData = extHeaders["x-open-biz-data"]!!
                    garberoMtopParams["openBizData"] = openBizData
                }

                //  需要配置这个
                newParams["pageUrl"] = extHeaders["x-page-url"]
                // pageUrl comes from x-page-url and is null when that header is absent. The
                // caller's xUserAgent is kept when it is non-empty; otherwise getUserAgent builds
                // one.
                newParams["xUserAgent"] = if(TextUtils.isEmpty(MegaUtils.getStringValue(params,"xUserAgent","")))getUserAgent() else MegaUtils.getStringValue(params,"xUserAgent","")

                // When this switch is on, an ISV call always gets the ISV open API type. When it
                // is off, the type is left out if the permission check is ignored for this plugin
                // and api. isInnerOpen and openAppKey are set for ISV calls either way.
                if (RVOrangeConfigUtils.enableIsAddISVHeaderNew()) {
                    if (isAddISVHeader) {
                        garberoMtopParams["apiType"] = ApiTypeEnum.ISV_OPEN_API.apiType
                        garberoMtopParams["isInnerOpen"] = true

                        if (extHeaders.containsKey("x-mini-appkey")) {
                            val openAppKey = extHeaders["x-mini-appkey"]!!
                            garberoMtopParams["openAppKey"] = openAppKey
                        }
                    }
                } else {
                    if (isAddISVHeader) {
                        if (!ignorePermission)
                            garberoMtopParams["apiType"] = ApiTypeEnum.ISV_OPEN_API.apiType
                        garberoMtopParams["isInnerOpen"] = true
                        if (extHeaders.containsKey("x-mini-appkey")) {
                            val openAppKey = extHeaders["x-mini-appkey"]!!
                            garberoMtopParams["openAppKey"] = openAppKey
                        }
                    }
                }

                // The traceId is the start bundle's sessionId, or an empty string when there is
                // none.
                garberoMtopParams["traceId"] = getSessionId(app.startParams)


                // The key is built from the string form of the x-mini-appkey header followed by
                // "token", the same key tokenExipire removes.
                val tokenKey = StorageKeys.buildKey(app, extHeaders["x-mini-appkey"].toString() + "token");
                val tokenString =RVProxy.get(KVStorageProxy::class.java).getString(StorageKeys.getStorageBizId(app), tokenKey)
                val token = if(!TextUtils.isEmpty(tokenString))TBAccessToken(tokenString) else { null }

                val mTopStateName = StringUtils.concatStr(mtopInstanceId, extHeaders["x-mini-appkey"].toString())
                // When the token has a non-empty accessToken and isFailure() is false, q receives
                // the state name, "accessToken" and the token. Otherwise n receives only the state
                // name and "accessToken".
                if (token != null && !TextUtils.isEmpty(token.accessToken) && !token.isFailure()) {
                    mtopsdk.xstate.a_2.q(mTopStateName, "accessToken", token.accessToken)
                } else {
                    mtopsdk.xstate.a_2.n(mTopStateName, "accessToken")
                }

                // Custom domains are set only for an empty site or "taobao" (case-ignored). The
                // TEST entry is always an empty string, because getDomain gives no host for that
                // mode.
                if (TextUtils.isEmpty(instanceSite)
                        || "taobao".equals(instanceSite, true)) {
                    val environmentService = RVProxy.get(RVEnvironmentService::class.java)
                    val mtop =
                            Mtop.instance(
                                    mtopInstanceId, environmentService.applicationContext)
                    garberoMtopParams["customOnlineDomain"] = getDomain(EnvModeEnum.ONLINE, mtop)
                    garberoMtopParams["customPreDomain"] = getDomain(EnvModeEnum.PREPARE, mtop)
                    garberoMtopParams["customTestDomain"] = getDomain(EnvModeEnum.TEST, mtop)
                }

                // mpHost is blanked unless the host app group is "AliApp", ignoring case.
                if (!"AliApp".equals(
                                RVProxy.get(RVEnvironmentService::class.java).appGroup,true)) {
                    newParams["mpHost"] = ""
                }

                newParams["ext_headers"] = extHeaders;

                // The gateway settings go into the shared user data map rather than newParams.
                // Later stages read them from there, and existing entries with the same names are
                // overwritten.
                context.getUserDataMap()?.putAll(garberoMtopParams)

                return next.invoke(ability,api,context,newParams,object : IOnCallbackListener{
                    override fun onCallback(result: ExecuteResult) {
                        // A status code above 99 that comes with data is checked for an expired
                        // token first. Every result, in either branch, is then forwarded to the
                        // original callback.
                        if (result.getStatusCode() > 99) {
                            if (result.getData() != null) {
                                val data = result.getData()!!
                                val miniAppKey = extHeaders["x-mini-appkey"]?.toString() ?: ""
                                tokenExipire(app, data, miniAppKey)
                            }
                            callback.onCallback(result)
                        } else {
                            callback.onCallback(result)
                        }
                    }
                })
            }
            else -> {return next.invoke(ability,api,context,params,callback)}
        }
    }
}
