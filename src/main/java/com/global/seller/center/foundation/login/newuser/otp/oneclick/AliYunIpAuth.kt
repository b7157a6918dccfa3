/*
 * Authenticates a phone number by carrier IP over the cellular network and reports the outcome to
 * an IpAuthCallback. startRequest checks that cellular is active, then takes one of two paths. The
 * optimized path posts a signed request for an identification URL. The legacy path first finds the
 * device's public IP, reusing the IP cached in the companion object, and asks LazNetUtils for the
 * URL. Both paths end in startAuth, which follows redirects by hand toward the carrier host and
 * parses the final JSON. When Wi-Fi is also up, a NetworkBinder bind supplies a cellular Network
 * for sockets and DNS, and every outcome goes through callbackError or callbackSuccess, which
 * unbind it when auto-removal is on.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick

import android.content.Context
import android.net.Network
import android.os.Build
import android.os.SystemClock
import android.taobao.windvane.WVCookieManager
import android.webkit.ValueCallback
import app.context.AppContext2
import auth.AuthResponse
import app.redirect.NetworkBinder
import app.redirect.NetworkDns
import app.redirect.RedirectInterceptor
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.global.seller.center.foundation.login.newuser.otp.oneclick.callback.IPNetworkCallback
import com.global.seller.center.foundation.login.newuser.otp.oneclick.callback.IpAuthCallback
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils
import com.global.seller.center.foundation.login.newuser.utils.LoginFlags
import com.global.seller.center.middleware.kit.env.EnvConfig
import com.global.seller.center.middleware.log.LogHelper
import com.taobao.android.tlog.protocol.utils.RSAUtils
import com.taobao.orange.ConfigCenter
import com.ut.device.UTDevice
import connectivity.NetworkHelper
import app.login.LoginHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import app.task3.TaskLauncher
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * One instance holds per-request state (startTime, connector), so overlapping startRequest calls
 * on the same instance share the same start time and binder.
 */
class AliYunIpAuth(private val context: Context): IPAuth {
    private val logTag = "AliYunIPAuth"
    private val channel = "ALIYUN"
    private val networkChecker = NetworkHelper()
    /**
     * Created lazily on first bind and reused afterwards; removeNetWork unbinds it but keeps the
     * instance.
     */
    private var connector: NetworkBinder? = null
    private val tracker: OneClickLoginTracker = OneClickLoginTracker()
    /**
     * Reset on each startRequest; every reportRequestStep duration is measured from this value.
     */
    private var startTime : Long = 0
    /**
     * Passed unchanged as the third argument of every callback.onError call.
     */
    private var errorExtra: String? = null
    /**
     * When true, callbackError and callbackSuccess release the bound cellular network after
     * reporting, so a caller that sets it false must call removeNetWork itself.
     */
    private var removeNetworkAuto: Boolean = true

    override fun getChannel(): String {
        return channel
    }

    /**
     * Every exit path ends in exactly one callbackError or callbackSuccess call, either
     * synchronously or later from a worker or OkHttp thread.
     */
    override fun startRequest(mobile: String, callback: IpAuthCallback) {
        startTime = SystemClock.elapsedRealtime()
        // Fails fast with code 1000 before any binding or network call.
        if (!networkChecker.isCellularActive(context)) {
            callbackError(callback, 1000, "Your cellular network is not active or not available")
            return
        }
        // The flag route skips the IP lookup and the IP cache entirely.
        if (LoginFlags.isAliyunIpAuthOptimizationEnabled()) {
            LogHelper.warn(logTag, "enableAliYunIpAuthOptimization")
            startRequestOptimization(mobile, callback)
            return
        }
        // A cached IP is reused only while it is younger than one minute
        var ip : String? = if (startTime - lastIpTime >= 60_000 || lastIp.isNullOrBlank()) null else  lastIp
        LogHelper.warn(logTag, "startRequest ip:${ip}")
        // Example: lastIpTime 80000 and startTime 125000 give an age of 45000 ms, so the cached IP
        // is sent directly with a null network.
        if (!ip.isNullOrBlank()) {
            requestIdentificationUrl(mobile, ip, null, callback)
        } else {
            // With cellular up and Wi-Fi down, the default route already uses cellular, so no
            // binding is needed and getIpSync runs with a null network.
            if (networkChecker.isCellularActive(context) && !networkChecker.isWifiActive(context)) {
                runOnThread {
                    tracker.reportRequestStep(channel, "startGetIP",
                        (SystemClock.elapsedRealtime()- startTime), 0,null)
                    getIpSync(null) { ip ->
                        requestIdentificationUrl(mobile, ip, null, callback)
                    }
                }
            } else {
                val networkBindStart = SystemClock.elapsedRealtime()
                // Reusing one binder lets removeNetWork release the same binding later.
                connector = connector ?: NetworkBinder(context)
                connector?.bind(object : IPNetworkCallback {
                    override fun onSuccess(network: Network) {
                        runOnThread {
                            tracker.reportRequestStep(channel, "startGetIP",
                                (SystemClock.elapsedRealtime()- startTime), 0,null)
                            getIpSync(network) { ip ->
                                requestIdentificationUrl(mobile, ip, network, callback)
                            }
                        }
                        // This duration covers only the bind, because the IP lookup runs
                        // asynchronously on the worker thread.
                        val duration = SystemClock.elapsedRealtime()-networkBindStart
                        tracker.reportNetworkChangeSuccess(duration)
                    }

                    // A bind failure ends the request with the binder's own code and message.
                    override fun onError(code: Int, msg: String?) {
                        callbackError(callback, code, msg)
                        val duration = SystemClock.elapsedRealtime()-networkBindStart
                        tracker.reportNetworkChangeFailure(duration, code.toString(), msg)
                    }
                })
            }
        }
    }

    /**
     * Legacy path: the IP found earlier is sent to the backend through LazNetUtils, and the
     * returned URL is opened on the same network that was used for the IP lookup.
     */
    private fun requestIdentificationUrl(
        phoneNumber: String,
        ip: String?,
        network: Network?,
        callback: IpAuthCallback
    ) {
        tracker.reportRequestStep(channel, "startGetUrl",
            (SystemClock.elapsedRealtime()- startTime), 0,ip)
        val params = JSONObject()
        params["phoneNumber"] = phoneNumber
        params["ip"] = ip
        LazNetUtils.getIdentificationUrl(params, DefaultDegradeMtopListenerImpl(object : DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener {
            override fun onResponseSuccess(retCode: String?, retMsg: String?, result: JSONObject) {
                // A success response without identificationUrl is reported as 1003; a present key
                // with a null value still reaches startAuth.
                if (result.containsKey("identificationUrl")) {
                    val identificationUrl = result.getString("identificationUrl")
                    val outId = result.getString("outId")
                    startAuth(network, identificationUrl, outId, phoneNumber, callback)
                } else {
                    callbackError(callback, 1003, "mtop error, no identificationUrl")
                }
            }

            override fun onResponseError(retCode: String?, retMsg: String?) {
                callbackError(callback, 1002, "mtop failed $retCode")
            }
        }))
    }

    /**
     * Unlike the legacy path, no public IP is looked up here, and the bound network is passed
     * straight to requestAuthUrl.
     */
    private fun startRequestOptimization(mobile: String, callback: IpAuthCallback) {
        LogHelper.debug(logTag, "startRequestOptimization: mobile = $mobile")
        if (networkChecker.isCellularActive(context) && !networkChecker.isWifiActive(context)) {
            requestAuthUrl(mobile, null, callback)
        } else {
            val networkBindStart = SystemClock.elapsedRealtime()
            val connectCallback = object : IPNetworkCallback {
                override fun onSuccess(network: Network) {
                    requestAuthUrl(mobile, network, callback)
                    val duration = SystemClock.elapsedRealtime()-networkBindStart
                    tracker.reportNetworkChangeSuccess(duration)
                }

                override fun onError(code: Int, msg: String?) {
                    callbackError(callback, code, msg)
                    val duration = SystemClock.elapsedRealtime()-networkBindStart
                    tracker.reportNetworkChangeFailure(duration, code.toString(), msg)
                }
            }

            connector = connector ?: NetworkBinder(context)
            connector?.bind(connectCallback)
        }
    }

    /**
     * Builds and sends a signed POST to the member host; on success it hands the returned
     * identificationUrl to startAuth with the same network.
     */
    private fun requestAuthUrl(mobile: String, network: Network?, callback: IpAuthCallback) {
        // The empty default means a missing remote config entry ends the request below with code
        // 1001.
        val key = ConfigCenter.getInstance()
            .getConfig("LOGIN_PAGE", "oneClickLoginPublicKey",
                "")
        LogHelper.debug(logTag, "key is $key")
        if (key.isNullOrBlank()) {
            callbackError(callback, 1001, "public key is empty")
            return
        }

        val httpClientBuilder = OkHttpClient.Builder()

        // The cellular network is bound only in the online environment
        if (network != null && EnvConfig.isOnline()) {
            httpClientBuilder.socketFactory(network.socketFactory)
            val networkDns = NetworkDns.getInstance()
            networkDns.setNetwork(network)
            httpClientBuilder.dns(networkDns)
        }

        // Both timeouts are 3 s; redirects are followed automatically here, unlike in
        // makeOkHttpRequest, which relies on RedirectInterceptor.
        val httpClient = httpClientBuilder
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .build()

        val requestBuilder = Request.Builder()
        // The Host header and URL come from the same getMemberHost value, so they always match.
        val host = getMemberHost()
        val url = "https://${host}/user/api/clickLoginGetIdentificationUrl"
        val utdid = UTDevice.getUtdid(AppContext2.getContext())
        requestBuilder.run {
            addHeader("Host", host)
            addHeader("utdid", utdid)
            addHeader("accept", "*/*")
            addHeader("User-Agent", "Mozilla/5.0 (Linux; U; Android ${Build.VERSION.RELEASE}" +
                    ") AppleWebKit/537.36 (KHTML, like Gecko) " +
                    "AliApp(LA/${EnvConfig.getEnvProperties().versionName})")
            addHeader("Accept-Encoding", "gzip")

            // Existing web cookies for this URL are forwarded, so the request carries the same
            // session as the WebView.
            val policyCookies = WVCookieManager.getCookie(url)
            if (!policyCookies.isNullOrBlank()) {
                addHeader("cookie", policyCookies)
            }
            LogHelper.debug(logTag, "getAuthUrlWithMobileNetwork: request url = $url")
            url(url)
        }
        val params = JSONObject()
        params["utdid"] = utdid
        // The timestamp is set 60 000 ms ahead of the current wall clock and is part of the signed
        // payload.
        params["signTimestamp"] = System.currentTimeMillis() + 60000
        params["phoneNumber"] = mobile

        // The whole params JSON, including utdid, timestamp and phone number, is encrypted with
        // the configured public key; any failure ends the request with 1001 before anything is
        // sent.
        val sign = try {
            RSAUtils.encryptByPublicKey(params.toJSONString().toByteArray(), key)
        } catch (ex: Exception) {
            ex.printStackTrace()
            callbackError(callback, 1001, ex.localizedMessage)
            return
        }
        // The sign is added after encryption, so the body holds the plain fields plus their
        // encrypted copy.
        params["sign"] = sign
        val body = params.toJSONString()
        requestBuilder.post(AliYunRequestBody(body))

        val request = requestBuilder.build()
        val aliyunCall = httpClient.newCall(request)
        // Callbacks run on an OkHttp dispatcher thread, so IpAuthCallback may be invoked off the
        // main thread.
        aliyunCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callbackError(callback, 1002, "get auth url fail ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.body == null) {
                    callbackError(callback, 1003, "response is empty")
                    return
                }
                try {
                    val jsonObject = JSON.parseObject(response.body!!.string())
                    // Accepts both a wrapped response ({"module": {...}}) and a flat one with the
                    // fields at the top level.
                    val moduleObject = if (jsonObject.containsKey("module"))
                        jsonObject.getJSONObject("module")
                        else jsonObject
                    val identificationUrl = moduleObject.getString("identificationUrl")
                    val outId = moduleObject.getString("outId")
                    LogHelper.debug(logTag, "get auth url success $identificationUrl")
                    if (identificationUrl.isNullOrBlank()) {
                        callbackError(callback, 1004, "identificationUrl is empty")
                        return
                    }
                    startAuth(network, identificationUrl, outId, mobile, callback)
                } catch (tx: Throwable) {
                    callbackError(callback, 1005, "response parse error ${tx.message}")
                }

            }
        })
    }

    /**
     * Any exception thrown while building the client or request is reported as 1002; failures
     * after enqueue come back through makeOkHttpRequest's own callbacks.
     */
    private fun startAuth(
        network: Network?,
        identificationUrl: String,
        outId: String?,
        mobile: String,
        callback: IpAuthCallback
    ) {
        try {
            tracker.reportRequestStep(channel, "startAuth",
                (SystemClock.elapsedRealtime()- startTime), 0, outId)
            makeOkHttpRequest(identificationUrl, outId, networkChecker.getCarrierHost(), network,
                callback)
        } catch (exception: Exception) {
            exception.printStackTrace()
            callbackError(callback, 1002, exception.localizedMessage)
        }
    }

    /**
     * Opens the identification URL and recursively follows each redirect that leaves the carrier
     * host, with a new client per hop; a redirect chain that never reaches the host has no hop
     * limit.
     */
    private fun makeOkHttpRequest(
        identificationUrl: String,
        outId: String?,
        targetHost: String,
        network: Network?,
        callback: IpAuthCallback
    ) {
        // Reset on every hop, so reported durations cover only the last request in a redirect
        // chain.
        val startAuth = SystemClock.elapsedRealtime()
        val httpClientBuilder = OkHttpClient.Builder()
            .addNetworkInterceptor(
                RedirectInterceptor(
                    context,
                    identificationUrl,
                    targetHost,
                    true
                )
            )

        // The network is bound here in every environment, unlike requestAuthUrl, which binds only
        // online.
        if (network != null) {
            httpClientBuilder.socketFactory(network.socketFactory)
            val networkDns = NetworkDns.getInstance()
            networkDns.setNetwork(network)
            httpClientBuilder.dns(networkDns)
        }

        val httpClient = httpClientBuilder
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .build()

        val requestBuilder = Request.Builder()

        requestBuilder.run {
            LogHelper.debug(logTag, "makeOkHttpRequest: request url = $identificationUrl")
            url(identificationUrl)
        }

        val request = requestBuilder.build()

        val aliyunCall = httpClient.newCall(request)
        aliyunCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callbackError(callback, 803, e.localizedMessage)
                tracker.reportIpAuthFailure(SystemClock.elapsedRealtime()-startAuth, "803", e.localizedMessage)
            }

            override fun onResponse(call: Call, response: Response) {
                LogHelper.debug(logTag, "onResponse: isRedirect : ${response.isRedirect}")
                // A redirect without a usable Location, or one that already points at targetHost,
                // falls through and its body is parsed as the final answer.
                if (response.isRedirect) {
                    LogHelper.debug(logTag, "redirect")
                    var redirectUrl = response.header("Location")
                    // OkHttp header lookup ignores case, so this second lookup returns the same
                    // result as the first.
                    if (redirectUrl == null) {
                        redirectUrl = response.header("location")
                    }
                    // Follow redirects by hand until the target host is reached
                    if (redirectUrl != null && redirectUrl.contains("http") &&
                        !redirectUrl.contains(targetHost)) {
                        LogHelper.debug(logTag, "redirect $redirectUrl")
                        // The current response is closed before the next hop so its connection is
                        // released.
                        response.close()
                        makeOkHttpRequest(redirectUrl, outId, targetHost, network, callback)
                        return
                    }
                    LogHelper.debug(logTag, "no location")

                }
                val duration = SystemClock.elapsedRealtime() - startAuth
                try {
                    // JSON or type errors inside parseResponse become code 801.
                    parseResponse(response, outId, callback, duration)
                } catch (exception: Exception) {
                    callbackError(
                        callback,
                        801,
                        "invalid callback type. (${exception.localizedMessage})"
                    )
                    tracker.reportIpAuthFailure(duration, "801", exception.localizedMessage)
                }

            }
        })
    }

    /**
     * A 2xx body must contain success=true and non-blank session_payload and session_id to count
     * as success; any other 2xx body gives 804, and a non-2xx response reports the HTTP code and
     * raw body.
     */
    private fun parseResponse(
        response: Response,
        outId: String?,
        callback: IpAuthCallback,
        duration: Long
    ) {
        if (response.body == null) {
            callbackError(callback, 810, "response is empty")
            tracker.reportIpAuthFailure(duration, "810", "response is empty")
            return
        }
        // string() reads the body once; it cannot be read again later.
        val responseData = response.body!!.string()
        LogHelper.warn(logTag, "parseResponse: body length is ${responseData.length}")

        if (response.isSuccessful) {
            val jsonObject = JSON.parseObject(responseData)
            val success = jsonObject.getBoolean("success")
            val sessionPayload = jsonObject.getString("session_payload")
            val sessionId = jsonObject.getString("session_id")
            val errno = jsonObject.getString("code")
            val errorMsg = jsonObject.getString("message")

            val params = JSONObject()
            params["sessionPayload"] = sessionPayload
            params["sessionId"] = sessionId
            // The outId from the identification step wins; the response's out_id is used only when
            // that outId is null.
            params["outId"] = outId ?: jsonObject.getString("out_id")

            val authResult = AliYunAuthResult(
                response.code, params.toJSONString(), response.headers,
                errorMsg, errno
            )

            // success is a nullable Boolean, so a missing "success" key throws during unboxing
            // here and is reported as 801 by the caller.
            if (success && !sessionPayload.isNullOrBlank() && !sessionId.isNullOrBlank()) {
                // Marking the result handled makes needsHandling return false for the consumer.
                authResult.setHandled(true)
                callbackSuccess(callback, authResult)
                tracker.reportIpAuthSuccess(duration)
            } else {
                callbackError(callback, 804, authResult.getErrorDescription())
                tracker.reportIpAuthFailure(duration, "804", authResult.getErrorDescription())
            }

        } else {
            LogHelper.debug("CellularConnection", "general error")
            callbackError(callback, response.code, responseData)
            tracker.reportIpAuthFailure(duration, response.code.toString(), responseData)
        }
    }

    /**
     * TaskLauncher runs the block off the calling thread; getIpSync blocks, so it must be called
     * through here.
     */
    private fun runOnThread(runnable: Runnable) {
        TaskLauncher.execute(runnable, logTag)
    }

    /**
     * Single exit for failures: notifies the caller first, then records an AuthEnd step with the
     * error code and optionally releases the network.
     */
    private fun callbackError(callback: IpAuthCallback, code: Int, msg: String? = null) {
        callback.onError(code, msg, errorExtra)
        tracker.reportRequestStep(channel, "AuthEnd",
            (SystemClock.elapsedRealtime()- startTime), code,msg)
        if (removeNetworkAuto){
            removeNetWork()
        }
        LogHelper.debug(logTag, "callbackError: code is $code , msg is $msg")
    }

    /**
     * Single exit for success: reports AuthEnd with code 0 and releases the network when
     * auto-removal is enabled.
     */
    private fun callbackSuccess(
        callback: IpAuthCallback,
        response: AuthResponse,
    ) {

        callback.onSuccess(response)
        tracker.reportRequestStep(channel, "AuthEnd",
            (SystemClock.elapsedRealtime()- startTime), 0, null)
        if (removeNetworkAuto){
            removeNetWork()
        }
        LogHelper.debug(logTag, "callbackSuccess")
    }


    /**
     * If the country domain were "a.b", this returns "member.a.b" online and "member-p.a.b" in
     * other environments.
     */
    fun getMemberHost(): String {
        val secondDomain = LoginHelper.getCurrentCountryDomain()
        return if (EnvConfig.isOnline()) "member.$secondDomain" else "member-p.$secondDomain"
    }

    /**
     * Writes the JSON string as UTF-8 with a JSON content type; writeTo copies the content through
     * a temporary Buffer each time it is called.
     */
    private class AliYunRequestBody(
        private val content: String
    ) : RequestBody() {
        override fun contentType(): MediaType? {
            return "application/json; charset=utf-8".toMediaTypeOrNull()
        }

        override fun writeTo(sink: BufferedSink) {
            val reqBuffer = Buffer()
            reqBuffer.writeUtf8(content)
            sink.writeAll(reqBuffer)
        }
    }

    /**
     * Wraps the parsed session data; every error getter falls back to "unknown error" when the
     * response had no code or message.
     */
    private class AliYunAuthResult(statusCode: Int, responseData: String, headers: Headers?,
                                   private val errorMsg: String?, private val errno: String?
    ) : AuthResponse(statusCode, responseData, headers) {
        /**
         * Starts false, so needsHandling is true until parseResponse marks a successful result as
         * handled.
         */
        private var handled = false

        override fun getErrorCode(): String {
            return errno ?: "unknown error"
        }

        override fun getErrorMessage(): String {
            return errorMsg ?: "unknown error"
        }

        override fun getErrorDescription(): String {
            return errorMsg ?: "unknown error"
        }

        override fun getFallbackUrl(): String? {
            return null
        }

        override fun needsHandling(): Boolean {
            return !handled
        }

        /**
         * Fixed value that matches the outer class's channel field.
         */
        override fun getChannel(): String {
            return "ALIYUN"
        }

        fun getHandled(): Boolean {
            return handled
        }

        fun setHandled(handled: Boolean) {
            this.handled = handled
        }
    }

    /**
     * Blocking lookup of the public IP, tried against two endpoints in turn; the cache is
     * overwritten with whatever is found, even an empty string.
     */
    private fun getIpSync(
        network: Network?,
        callback: ValueCallback<String>?
    ) {
        val httpClientBuilder = OkHttpClient.Builder()
        if (network != null) {
            httpClientBuilder.socketFactory(network.socketFactory)
            val networkDns = NetworkDns.getInstance()
            networkDns.setNetwork(network)
            httpClientBuilder.dns(networkDns)
        }

        val httpClient = httpClientBuilder
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(2500, TimeUnit.MILLISECONDS)
            .build()
        //amazon
        var ip = getInternetIp(httpClient, "https://checkip.amazonaws.com/")
        // The second endpoint is used only when the first gives no IPv4 match or fails.
        if (ip.isBlank()) {
            ip = getInternetIp(httpClient, "https://httpbin.org/ip")
        }
        // A blank result is stored too, but startRequest treats a blank lastIp as a cache miss.
        lastIp = ip
        lastIpTime = SystemClock.elapsedRealtime()
        LogHelper.debug(logTag, "getIpSync ip:${ip}")
        // In startRequest the callback runs even with a blank IP, so requestIdentificationUrl can
        // be sent an empty ip.
        callback?.onReceiveValue(ip)
    }

    /**
     * Returns the first IPv4-looking substring of the response body, or "" when nothing matches or
     * anything throws.
     */
    fun getInternetIp(httpClient: OkHttpClient, url: String): String {
        var ip = ""
        try {
            val requestBuilder = Request.Builder()
            LogHelper.debug(logTag, "getInternetIp: request url = $url")
            requestBuilder.url(url)

            val request = requestBuilder.build()

            val ipCall = httpClient.newCall(request)
            // execute() is synchronous, so the calling thread waits for the connect (3 s) and read
            // (2.5 s) timeouts.
            val response = ipCall.execute()
            if (response.body != null){
                val responseData = response.body!!.string()
                // first IPv4 address in the response
                val pattern =
                    "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}" +
                            "(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))"
                val matcher =  Pattern.compile(pattern).matcher(responseData)
                if(matcher.find()){
                    ip = matcher.group()
                }
            }
        }catch (throwable: Throwable){

        }
        return ip
    }

    /**
     * Same effect as setRemoveNetworkAuto.
     */
    fun setAutoRemoveNetwork(autoRemoveNetWork: Boolean) {
        this.removeNetworkAuto = autoRemoveNetWork
    }

    /**
     * Pre-warms the shared IP cache when cellular is active and the cache is at least 60 s old; it
     * does nothing when the optimization flag is on, because that path never reads the cache.
     */
    override fun fetchIp() {
        if (networkChecker.isCellularActive(context) &&
            SystemClock.elapsedRealtime() - lastIpTime >= 60_000) {
            if (LoginFlags.isAliyunIpAuthOptimizationEnabled()) {
                return
            }
            LogHelper.debug(logTag, "fetchIp in")
            runOnThread {
                // With Wi-Fi up, the lookup must go through a bound cellular network; bind errors
                // are ignored and leave the cache unchanged.
                if (networkChecker.isWifiActive(context)) {
                    connector = connector ?: NetworkBinder(context)
                    connector?.bind(object : IPNetworkCallback {
                        override fun onSuccess(network: Network) {
                            getIpSync(network, null)
                        }

                        override fun onError(code: Int, msg: String?) {}
                    })
                } else {
                    getIpSync(null, null)
                }
            }
            LogHelper.debug(logTag, "fetchIp end")
        }
    }

    /**
     * Releases the binding held by connector; it does nothing if no binder was ever created.
     */
    override fun removeNetWork() {
        connector?.unbind()
    }

    fun isRemoveNetworkAuto(): Boolean {
        return removeNetworkAuto
    }

    override fun setRemoveNetworkAuto(removeNetworkAuto: Boolean) {
        this.removeNetworkAuto = removeNetworkAuto
    }

    companion object {
        @JvmField
        @Volatile
        var lastIp : String? = null

        @JvmField
        @Volatile
        var lastIpTime:Long = 0
    }

}
