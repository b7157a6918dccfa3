// Stand-in for the file upload SDK (outside code that no registry serves): IUploaderTask, with only what the app calls.
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
