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
    private Context context;
    private int initState;

    /** Keeps the context; the builder's init() marks the log SDK initialised (no log is written or sent). */
    public Builder builder(Context context, LogLevel p1, String p2, String p3, String p4, String p5) { this.context = context; return new Builder(); }

    public class Builder {
        public Builder setApplication(android.app.Application application) { return this; }
        public Builder setSecurityKey(String key) { return this; }
        public Builder setUserNick(String nick) { return this; }
        public Builder setUtdid(String utdid) { return this; }
        public void init() { initState = 1; }
    }
    public void setLogUploader(TLogUploader p0) { }
    public void setMessageSender(TLogMessage p0) { }
    public int getInitState() { return initState; }
    public Context getContext() { return context; }
    public Object getNameprefix() { return null; }
}
