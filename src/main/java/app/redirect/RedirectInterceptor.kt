/*
 * An OkHttp interceptor that adds device headers, and optionally SIM carrier headers, to requests
 * whose URL contains requestUrl, then sends the request on. When the reply is a 3xx whose location
 * header contains redirectUrl, it swaps in a 200 response whose body is that location. Control
 * goes from the incoming request, through the header-building branch and chain.proceed, to the
 * redirect check. The two URLs are var fields read on every call, so changing them affects later
 * requests.
 */
package app.redirect

import android.content.Context
import android.os.Build
import com.global.seller.center.foundation.login.newuser.otp.oneclick.DeviceUtils
import network.NetworkHelper
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.net.HttpURLConnection

class RedirectInterceptor(
    ctx: Context,
    requestUrl: String,
    redirectUrl: String,
    enableCarrierHeader: Boolean?
) : Interceptor {

    val tag = "HandleRedirectIntercept"

    var requestUrl = requestUrl
    var redirectUrl = redirectUrl
    var deviceUtils: DeviceUtils = DeviceUtils.create(ctx)
    /**
     * A null flag is treated as false, so carrier headers are sent only when true is passed
     * explicitly.
     */
    var carrierHeaderEnabled = enableCarrierHeader ?: false
    val context = ctx

    val networkHelper = NetworkHelper()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        "intercept request url ${request.url} , original request url $requestUrl"

        val t1 = System.nanoTime()
        String.format("--> Sending request %s on %s%n%s",
            request.url, chain.connection(), request.headers)

        var response: Response? = null

        // This is a substring test, not equality, so any URL that contains requestUrl anywhere is
        // enriched.
        if (request.url.toString().contains(requestUrl)) {
            "request setHeader $carrierHeaderEnabled"
            val requestBuilder = request.newBuilder()
            // addHeader appends rather than replaces, so a header of the same name already on the
            // request stays alongside these.
            requestBuilder.addHeader("ip-sdk-version", "2.0.16")
            requestBuilder.addHeader("device-type", "android")
            requestBuilder.addHeader("device-name", Build.MANUFACTURER + " - " + Build.MODEL)
            requestBuilder.addHeader("os-version", Build.VERSION.RELEASE)
            requestBuilder.addHeader("os-sdk", Build.VERSION.SDK_INT.toString())
            // SIM details come from deviceUtils at call time, so every matching request reads the
            // current SIM and Wi-Fi state.
            if (carrierHeaderEnabled) {
                val simOperatorModel = deviceUtils.simOperator()
                val isDualSim = deviceUtils.isDualSim
                requestBuilder.addHeader("mcc-1", simOperatorModel.mcc)
                requestBuilder.addHeader("mnc-1", simOperatorModel.mnc)
                requestBuilder.addHeader("mnc-1-error-msg", simOperatorModel.errorMessage)
                requestBuilder.addHeader("dual-sim-phone", if (isDualSim) "yes" else "no")
                requestBuilder.addHeader("wifi-on", if (networkHelper.isWifiEnabled(context)) "yes" else "no")
                // The active-SIM value is mcc and mnc joined with no separator: mcc 123 and mnc 45
                // give 12345. A single-SIM phone always sends its first SIM's codes as
                // active-data-session-sim.
                if (isDualSim) {
                    val secondSimOperatorModel = deviceUtils.secondSimOperator()
                    requestBuilder.addHeader("mcc-2", secondSimOperatorModel.mcc)
                    requestBuilder.addHeader("mnc-2", secondSimOperatorModel.mnc)
                    requestBuilder.addHeader("mnc-2-error-msg", secondSimOperatorModel.errorMessage)

                    "mActiveMCC ${deviceUtils.activeSimOperator()?.mcc}"
                    "mActiveMNC ${deviceUtils.activeSimOperator()?.mnc}"
                    // If activeSimOperator returns null, the code uses defaultOperator instead, so
                    // mcc and mnc always have a value.
                    val activeMcc = deviceUtils.activeSimOperator()?.mcc ?: deviceUtils.defaultOperator().mcc
                    val activeMnc: String = deviceUtils.activeSimOperator()?.mnc ?: deviceUtils.defaultOperator().mnc
                    val isDataSimActive = networkHelper.isDataSimActive(context)

                    // The same joined code is sent under a different header name, depending on
                    // whether the data SIM is active.
                    if(isDataSimActive)
                        requestBuilder.addHeader("active-data-session-sim", activeMcc + activeMnc)
                    else
                        requestBuilder.addHeader("last-active-data-session-sim", activeMcc + activeMnc)

                } else
                    requestBuilder.addHeader("active-data-session-sim", simOperatorModel.mcc + simOperatorModel.mnc)
            }
            response = chain.proceed(requestBuilder.build())
        } else {
            // Requests that do not match are sent on untouched.
            response = chain.proceed(request)
        }

        val t2 = System.nanoTime()
        String.format("<-- Received response for %s in %.1fms%n%s",
            response!!.request.url, (t2 - t1) / 1e6, response.headers)
        "response - status code: ${response.code}"
        response.request.url.toString()
        "location ${response.headers["location"]}"

        // A redirect towards redirectUrl is turned into a 200 response whose body carries the target location
        if (response.code in 300..399 && (response.headers["location"]?.contains(redirectUrl) == true
                    || response.headers["Location"]?.contains(redirectUrl) == true)) {

            // The new response is tied to the original request from the chain, not to the enriched
            // one that was actually sent.
            val builder = Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
            // The new body keeps the original content type, and its text is the location value, or
            // an empty string if neither header spelling is present.
            val body = ResponseBody.create(response.body!!.contentType(),
                response.headers.get("location")
                    ?: response.headers.get("Location") ?: "")

            // Every header with a non-empty name and value is copied in order, including Location
            // and any repeats. Headers with empty values are dropped.
            if (response.headers.size > 0) {
                for (i in 0 until response.headers.size) {
                    if (response.headers.name(i).isNotEmpty() && response.headers.value(i).isNotEmpty())
                        builder.addHeader(response.headers.name(i), response.headers.value(i))

                }
            }
            builder.code(HttpURLConnection.HTTP_OK)
                .message("success")
                .body(body)

            // The original body is closed before it is replaced, so the discarded network response
            // does not hold its resources.
            response.body?.close()
            response = builder.build()
        }
        // Responses that are not 3xx, or that redirect somewhere else, come back exactly as the
        // chain returned them.
        return response
    }
}
