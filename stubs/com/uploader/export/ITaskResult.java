// Stand-in for the file upload SDK (outside code that no registry serves): ITaskResult, with only what the app calls.
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {
    String getBizResult();

    String getFileUrl();

    Map<String, String> getResult();
}
