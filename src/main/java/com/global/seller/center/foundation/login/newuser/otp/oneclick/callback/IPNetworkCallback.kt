/*
 * Switch callback: delivers the Network, or an Int code and optional message.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick.callback

import android.net.Network

/**
 * 切换IP网络回调
 */
interface IPNetworkCallback {

    fun onSuccess(network: Network)

    fun onError(code: Int, msg: String? = null)

}
