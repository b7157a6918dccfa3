package avfs.cache;

import com.taobao.alivfssdk.fresco.cache.common.a_2;
import com.taobao.alivfssdk.fresco.cache.disk.DefaultDiskStorage;

import java.io.File;

/**
 * Storage kept directly in the cache's folder; strict storage writes through to disk at once.
 */
public class FileStorage extends DefaultDiskStorage {
    public final boolean strict;

    public FileStorage(File rootDirectory, int version, boolean strict, a_2 errorLogger) {
        super(rootDirectory, version, errorLogger);
        this.strict = strict;
    }
}
