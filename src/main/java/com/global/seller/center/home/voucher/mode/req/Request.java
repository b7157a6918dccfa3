/*
 * Contract for request objects that flatten themselves into string key-value parameters.
 */
package com.global.seller.center.home.voucher.mode.req;

import androidx.annotation.NonNull;

import java.util.Map;

public interface Request
{
    @NonNull
    Map<String, String> getParams();
}
