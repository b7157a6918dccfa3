// Stand-in for the network SDK (no registry serves it): the app's context and ttid as the network layer
// keeps them; the gateway stand-in (mtopsdk.mtop.intf.Mtop) hands them over when it gets them.
package anet.channel;

import android.content.Context;

public class GlobalAppRuntimeInfo {
    private static volatile Context context;
    private static volatile String ttid;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        if (c != null) {
            context = c;
            SessionCenter.mInit = true;
        }
    }

    public static String getTtid() {
        return ttid;
    }

    public static void setTtid(String t) {
        ttid = t;
    }
}
