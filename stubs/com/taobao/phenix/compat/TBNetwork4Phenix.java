// Stand-in for the Phenix image loading SDK (outside code that no registry serves): sets up the loader's network;
// this loader downloads through the platform's URL connection.
package com.taobao.phenix.compat;

import android.app.Application;

public class TBNetwork4Phenix {
    public static void setupHttpLoader(Application application) {
    }
}
