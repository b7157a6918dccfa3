/*
 * Holds inputs for one login attempt, with fixed prefix and source plus mutable channel, state and
 * token fields that the tracker reads.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick.model

class OneClickLoginParams(
    val mobilePrefix: String,
    mobile: String?,
    val sourceFrom: String
) {
    var mobileNumber: String
    var autoRecoverCellularNetWork: Boolean = true
    var channel: String = "IPIFCATION"
    val fullPhoneNumber: String
        get() = "$mobilePrefix$mobileNumber"

    private var pageName: String? = null

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun getPageName(): String? {
        // A null, empty or whitespace-only pageName all fall back to sourceFrom.
        return if (pageName.isNullOrBlank()) sourceFrom else pageName
    }

    var state: String? = null
    var tokenType: String? = null
    var token: String? = null
    var authorizeUrl: String? = ""

    init {
        // The mobile number is trimmed, so " 0812 " becomes "0812", and a null becomes "".
        mobileNumber = mobile?.trim() ?: ""
    }
}
