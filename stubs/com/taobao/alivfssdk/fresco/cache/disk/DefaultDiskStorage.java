// Stand-in for the storage SDK (no registry serves it): a disk store in a folder.
package com.taobao.alivfssdk.fresco.cache.disk;

import java.io.File;

import com.taobao.alivfssdk.fresco.cache.common.a_2;

public class DefaultDiskStorage {
    private final File rootDirectory;
    private final int version;

    public DefaultDiskStorage(File rootDirectory, int version, a_2 errorLogger) {
        this.rootDirectory = rootDirectory;
        this.version = version;
    }

    public File getRootDirectory() {
        return rootDirectory;
    }

    public int getVersion() {
        return version;
    }
}
