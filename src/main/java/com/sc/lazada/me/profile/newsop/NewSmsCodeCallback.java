package com.sc.lazada.me.profile.newsop;

import com.sc.lazada.me.profile.widget.SmsCodeCallback;

/**
 * The code callbacks of the new verify flow, which can also ask for a second verification on a
 * page of its own.
 */
public interface NewSmsCodeCallback extends SmsCodeCallback {

    void onSecondVerify(String url);
}
