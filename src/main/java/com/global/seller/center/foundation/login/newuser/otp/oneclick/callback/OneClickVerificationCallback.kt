/*
 * Delivers a nullable JSONObject on success, or nullable code, message and detail on failure.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick.callback

import com.alibaba.fastjson.JSONObject

interface OneClickVerificationCallback {

    fun onSuccess(result: JSONObject?)

    fun onFail(code: String?, msg: String? = null, detail: String? = null)
}
