/*
 * Builds string maps of properties for one-click login events and sends each one through
 * AnalyticsTracker.sendExposureEventWithProperties. These events cover request start, failure and
 * success, network switching, IP auth and single steps. Login and verify events go through three
 * private helpers. The helpers read state, sourceFrom, channel and the page name from
 * OneClickLoginParams. The other events use the fixed page "member_one_click_login". Every method
 * catches any exception and only prints its stack trace, so reporting never throws to the caller,
 * and the class keeps no state between calls.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick

import android.text.TextUtils
import com.global.seller.center.foundation.login.newuser.otp.oneclick.model.OneClickLoginParams
import tracking.AnalyticsTracker
import java.net.URLEncoder

class OneClickLoginTracker {

    // 发起闪验业务请求开始
    fun reportLoginStart(params: OneClickLoginParams) {
        // Start events carry only source and, when non-empty, state, with no costTime, code or
        // channel.
        reportStartEvent(params, "/lazada_member.one_click_login.request_start")
    }

    // 发起闪验业务请求结果
    fun reportLoginResult(params: OneClickLoginParams, costTime: Long, code: String, msg: String?) {
        // reportRequestResult always sets isSuccess to "0", so despite the name this records
        // failures only, and msg must be passed explicitly here.
        reportRequestResult(params, costTime, code, msg, "/lazada_member.one_click_login.request_result")
    }

    // 发起闪验业务请求成功
    fun reportLoginSuccess(params: OneClickLoginParams, costTime: Long) {
        // Shares its trace point with reportLoginResult, so the isSuccess value of "1" or "0" is
        // what tells the two events apart.
        reportSuccessEvent(params, costTime, "/lazada_member.one_click_login.request_result")
    }

    // 二次验证业务请求开始
    fun reportVerifyStart(params: OneClickLoginParams) {
        reportStartEvent(params, "/lazada_member.one_click_verify.request_start")
    }

    // 二次验证业务请求结果
    fun reportVerifyResult(params: OneClickLoginParams, costTime: Long, code: String, msg: String? = null) {
        // msg defaults to null, and a null msg leaves the "msg" key out of the event.
        reportRequestResult(params, costTime, code, msg, "/lazada_member.one_click_verify.request_result")
    }

    // 二次验证业务请求成功
    fun reportVerifySuccess(params: OneClickLoginParams, costTime: Long) {
        reportSuccessEvent(params, costTime, "/lazada_member.one_click_verify.request_result")
    }

    // 切换网络业务请求成功
    fun reportNetworkChangeSuccess(costTime: Long) {
        try {
            val params = HashMap<String, String>()
            // Success is flagged as the string "1" and failure as "0", matching the helper methods
            // below.
            params["isSuccess"] = "1"
            params["costTime"] = costTime.toString()
            AnalyticsTracker.sendExposureEventWithProperties(
                "member_one_click_login",
                "/lazada_member.one_click_login.change_network",
                params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 切换网络业务请求结果
    fun reportNetworkChangeFailure(costTime: Long, code: String, msg: String?) {
        try {
            val params = HashMap<String, String>()
            params["isSuccess"] = "0"
            params["costTime"] = costTime.toString()
            params["code"] = code
            // TextUtils.isEmpty is true for both null and "", so the key is then omitted.
            // Otherwise the text is URL-encoded, for example "no sim" becomes "no+sim".
            if (!TextUtils.isEmpty(msg)) {
                params["msg"] = URLEncoder.encode(msg, "UTF-8")
            }
            AnalyticsTracker.sendExposureEventWithProperties(
                "member_one_click_login",
                "/lazada_member.one_click_login.change_network",
                params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 鉴权业务请求成功
    fun reportIpAuthSuccess(costTime: Long) {
        // This has the same shape as reportNetworkChangeSuccess, but it is sent under the
        // ip_auth_result trace point instead.
        try {
            val params = HashMap<String, String>()
            params["isSuccess"] = "1"
            params["costTime"] = costTime.toString()
            AnalyticsTracker.sendExposureEventWithProperties(
                "member_one_click_login",
                "/lazada_member.one_click_login.ip_auth_result",
                params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 鉴权业务请求结果
    fun reportIpAuthFailure(costTime: Long, code: String, msg: String?) {
        try {
            val params = HashMap<String, String>()
            params["isSuccess"] = "0"
            params["costTime"] = costTime.toString()
            params["code"] = code
            if (!TextUtils.isEmpty(msg)) {
                params["msg"] = URLEncoder.encode(msg, "UTF-8")
            }
            AnalyticsTracker.sendExposureEventWithProperties(
                "member_one_click_login",
                "/lazada_member.one_click_login.ip_auth_result",
                params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports one step of a request with no isSuccess flag. The Int code is sent as text, so 200
     * becomes "200".
     */
    fun reportRequestStep(channel: String, step: String, costTime: Long, code: Int, msg: String?) {
        try {
            val params = HashMap<String, String>()
            params["channel"] = channel
            params["step"] = step
            params["costTime"] = costTime.toString()
            params["code"] = code.toString()
            if (!TextUtils.isEmpty(msg)) {
                params["msg"] = URLEncoder.encode(msg, "UTF-8")
            }
            AnalyticsTracker.sendExposureEventWithProperties(
                "member_one_click_login",
                "/lazada_member.one_click_login.request_step",
                params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportStartEvent(params: OneClickLoginParams, tracePoint: String) {
        try {
            val trackParams = HashMap<String, String>()
            // The !! is needed because state is a var, which Kotlin does not smart-cast after the
            // isEmpty check.
            if (!TextUtils.isEmpty(params.state)) {
                trackParams["state"] = params.state!!
            }
            trackParams["source"] = params.sourceFrom
            // getPageName returns sourceFrom when no non-blank page name was set, so the page
            // argument falls back to the source.
            AnalyticsTracker.sendExposureEventWithProperties(params.getPageName(), tracePoint, trackParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds isSuccess "1", costTime and channel on top of the fields sent by reportStartEvent.
     */
    private fun reportSuccessEvent(params: OneClickLoginParams, costTime: Long, tracePoint: String) {
        try {
            val trackParams = HashMap<String, String>()
            trackParams["isSuccess"] = "1"
            if (!TextUtils.isEmpty(params.state)) {
                trackParams["state"] = params.state!!
            }
            trackParams["source"] = params.sourceFrom
            trackParams["costTime"] = costTime.toString()
            trackParams["channel"] = params.channel
            AnalyticsTracker.sendExposureEventWithProperties(params.getPageName(), tracePoint, trackParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the failure payload shared by login and verify results. It always carries the code
     * and channel, and adds state and encoded msg only when they are non-empty.
     */
    private fun reportRequestResult(
        params: OneClickLoginParams,
        costTime: Long, code: String,
        msg: String?,
        tracePoint: String
    ) {
        try {
            val trackParams = HashMap<String, String>()
            trackParams["isSuccess"] = "0"
            trackParams["source"] = params.sourceFrom
            trackParams["costTime"] = costTime.toString()
            trackParams["code"] = code
            trackParams["channel"] = params.channel
            if (!TextUtils.isEmpty(params.state)) {
                trackParams["state"] = params.state!!
            }
            if (!TextUtils.isEmpty(msg)) {
                trackParams["msg"] = URLEncoder.encode(msg, "UTF-8")
            }
            AnalyticsTracker.sendExposureEventWithProperties(params.getPageName(), tracePoint, trackParams)
        } catch (e: Exception) {
            // This also swallows the checked encoding exception that URLEncoder.encode declares.
            e.printStackTrace()
        }
    }
}
