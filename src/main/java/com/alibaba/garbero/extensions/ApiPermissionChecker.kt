/*
 * Decides whether a bridge API call is blocked, where true means denied. A null or empty name is
 * always denied. When checking is switched off, or the API is not on the permission list, the call
 * is allowed. Otherwise the call is allowed only if the app's context is an AppContextImpl whose
 * ApiRegistry data lists the API.
 */
package com.alibaba.garbero.extensions

import permission.ApiPermissionConfig
import app.lifecycle.AppContextImpl
import com.alibaba.ariver.app.api.App

/**
 * desc   : 接口权限检查（包括检查静态：API 是否在需要权限 list 中，和动态： APP 容器是有权限使用）
 */
internal object ApiPermissionChecker {

    @JvmStatic
    fun isApiDenied(app: App?, apiName: String?): Boolean {
        if (apiName.isNullOrEmpty()) return true
        // ff off 不校验
        if (!ApiPermissionConfig.isCheckEnabled()) return false
        // 非需要权限的 api 走默认逻辑
        if (!ApiPermissionConfig.needsPermission(apiName)) return false
        // 需要权限的 API，没有注册则报错
        val appContext = app?.appContext
        if (appContext is AppContextImpl){
            val apiRegistry = appContext.getData(ApiRegistry::class.java)
            return !(apiRegistry != null && apiRegistry.containsApi(apiName))
        }
        return true
    }

}
