package com.drabelio.stack.lite.aplog.core.uploader;

import java.io.File;

/**
 * Uploads the log files under a directory.
 */
public interface Uploader {

    void upload(File logRootDir);
}
