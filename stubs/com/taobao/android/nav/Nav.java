// Stand-in for the Nav router SDK (outside code that no registry serves): Nav, with only what the app calls.
package com.taobao.android.nav;

import android.content.Context;
import android.content.Intent;

public interface Nav {
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }
    public static Object f(Context p0) { return null; }
    public static Object from(Object p0) { return null; }
}
