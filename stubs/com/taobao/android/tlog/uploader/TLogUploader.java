// Stand-in for a UI kit SDK (outside code that no registry serves): TLogUploader, with only what the app calls.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
