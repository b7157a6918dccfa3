/*
 * Holds one decoded short-link outcome with the time it was cached; setOriginUrl stamps that time.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;

public class ShortLinkResponseCache {
    public long cacheTime;

    public String originUrl;

    public Uri result;

    public boolean isValid(){

        long cast = System.currentTimeMillis()-cacheTime;

        // Valid for under 60000 ms; a negative age, as after the clock is set back, also counts as
        // invalid.
        return cast > -1&&cast<60000;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
        cacheTime = System.currentTimeMillis();
    }

    public void setResult(Uri result) {
        this.result = result;
    }
}
