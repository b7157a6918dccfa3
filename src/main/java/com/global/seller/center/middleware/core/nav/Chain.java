/*
 * Records the outcome of a navigation interceptor step: the request Uri, whether navigation should
 * go on, and an optional token Bundle. abort and proceed return new Chain objects instead of
 * changing this one. Neither carries the token Bundle over, so it is null on their results.
 */
package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class Chain {

    private boolean proceed = true;
    private final Uri requestUri;
    private Bundle tokenBundle;

    public Chain(Uri requestUri) {
        this.requestUri = requestUri;
    }

    public Chain(Uri requestUri, Bundle tokenBundle) {
        this.requestUri = requestUri;
        this.tokenBundle = tokenBundle;
    }

    private Chain(Uri requestUri, boolean proceed) {
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    public Chain abort(Context context) {
        return new Chain(requestUri, false);
    }

    public Bundle getTokenBundle(){
        return tokenBundle;
    }

    public boolean isProceed() {
        return proceed;
    }

    public Chain proceed(Uri uri, Context context) {
        return new Chain(uri, true);
    }

    public Uri request() {
        return requestUri;
    }
}
