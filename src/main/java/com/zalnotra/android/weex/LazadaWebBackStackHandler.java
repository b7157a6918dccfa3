package com.zalnotra.android.weex;

import java.util.List;

/**
 * A web page that walks its own history: back to a url, back past urls to clean, and whether a
 * url is in it.
 */
public interface LazadaWebBackStackHandler extends LazadaBackPressHandler {
    boolean backToUrl(String url);

    int backUntilCleanUrls(List<String> urls);

    boolean isExistPage(String url);
}
