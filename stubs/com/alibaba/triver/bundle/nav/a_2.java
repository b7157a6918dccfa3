// Stand-in for the mini-app container kit (triver) SDK's navigation bundle: a_2, with what the app calls.
package com.alibaba.triver.bundle.nav;

import android.net.Uri;

public class a_2 {
    /**
     * Whether the address is one the navigation bundle opens in its own container (the container
     * then holds back the first back key for a moment); the stand-in has no such addresses.
     */
    public static boolean d(Uri uri) {
        return false;
    }
}
