// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the JS engine library. Not
// present here: it never loads.
package android.taobao.windvane.extra.jsi;

import android.content.Context;

public class WVJsi {
    public static boolean loadJsi(Context context) {
        return false;
    }
}
