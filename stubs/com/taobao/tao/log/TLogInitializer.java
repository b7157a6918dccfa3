// Stand-in for the remote log SDK (outside code that no registry serves): TLogInitializer, with only what the app calls.
package com.taobao.tao.log;

import android.content.Context;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    public static TLogInitializer getInstance() { return INSTANCE; }

    public String accsServiceId;
    public String ossBucketName;
    public void setDebugMode(boolean p0) { }
    public void changeRsaPublishKey(String p0) { }
    public Object builder(Object p0, LogLevel p1, String p2, String p3, String p4, String p5) { return null; }
    public void setLogUploader(TLogUploader p0) { }
    public void setMessageSender(TLogMessage p0) { }
    public int getInitState() { return 0; }
    public Context getContext() { return null; }
    public Object getNameprefix() { return null; }
}
