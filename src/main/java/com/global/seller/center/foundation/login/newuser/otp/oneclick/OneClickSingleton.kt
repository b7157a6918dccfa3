/*
 * Declares an empty singleton object with no members.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick

object OneClickSingleton
