// Stand-in for the remote log SDK (outside code that no registry serves): LogFileUploadManager, with only what the app calls.
package com.taobao.tao.log.upload;

import java.util.Map;

public class LogFileUploadManager {
    public Object uploadWithFilePrefix(String p0, String p1, Map p2, Object p3) { return null; }

    public LogFileUploadManager(Object p0) { }
}
