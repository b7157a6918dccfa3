package com.zalnotra.android.weex;

/**
 * A page that may take the back key itself: true lets the activity go back.
 */
public interface LazadaBackPressHandler {
    boolean allowBackPressed();
}
