// Stand-in for the remote log SDK (no registry serves it): the remote switch of log uploads (no server here: uploads stay off).
package com.taobao.tlog.remote;

import android.content.Context;

public class TLogSwitchService {

    public static void init(Context context) {
    }
}
