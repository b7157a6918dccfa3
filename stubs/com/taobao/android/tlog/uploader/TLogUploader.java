// Stand-in for the remote log SDK (outside code that no registry serves): TLogUploader, with only what the app calls.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
