/*
 * Delivers an IpAuthResult, or an Int code with optional info and token.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick.callback

import auth.IpAuthResult

/**
 * Ip外网环境闪验认证登录回调
 */
interface IpAuthCallback {
    fun onSuccess(m: IpAuthResult)

    fun onError(code: Int, info: String? = null, token: String? = null)
}
