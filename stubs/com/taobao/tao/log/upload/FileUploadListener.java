// Stand-in for the remote log SDK (outside code that no registry serves): FileUploadListener, with only what the app calls.
package com.taobao.tao.log.upload;

public interface FileUploadListener {
    void onSucessed(String s, String s1);
    void onError(String s, String s1, String s2);
}
