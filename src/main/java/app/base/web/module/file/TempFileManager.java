package app.base.web.module.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Maps the "tmp/..." paths handed to scripts to the real files behind them. */
public final class TempFileManager {

    private static final TempFileManager INSTANCE = new TempFileManager();

    private final Map<String, String> realPaths = new ConcurrentHashMap<>();

    private TempFileManager() {
    }

    public static TempFileManager getInstance() {
        return INSTANCE;
    }

    /** Records the real file behind a temp path. */
    public void putRealPath(String tempPath, String realPath) {
        realPaths.put(tempPath, realPath);
    }

    /** The real file recorded for a temp path, or null when none was recorded. */
    public String getRealPath(String tempPath) {
        return tempPath == null ? null : realPaths.get(tempPath);
    }
}
