/*
 * Scans a zip archive's entry list to record its path, the summed uncompressed and compressed
 * sizes of all entries, and whether any entry name contains a ".." parent-directory segment.
 * fromZipFile opens the archive and fills a fresh instance through its setters while walking each
 * entry once. It then closes the archive in a finally block with closeQuietly. valid is set true
 * as soon as the archive opens; a failure to open propagates as an exception rather than returning
 * an invalid instance.
 */
package app.zip;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileInfo {
    public String path;
    public long size;
    public long compressedSize;
    public boolean valid;
    public boolean unsafe;

    /**
     * Null is ignored, and close failures are logged rather than rethrown, so this can run in a
     * finally block without replacing the result or an exception already in flight.
     */
    public static void closeQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                RVLogger.e("ZipFileInfo", e);
            }
        }
    }

    public static ZipFileInfo fromZipFile(String zipFilePath) throws Exception {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            ZipFileInfo zipFileInfo = new ZipFileInfo();
            zipFileInfo.setPath(zipFilePath);
            zipFileInfo.setValid(true);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // After the first unsafe name is found, the check is skipped, but the loop keeps
                // going so the size totals still cover every entry.
                if (!zipFileInfo.isUnsafe()) {
                    // Backslashes become slashes so a name like "a\..\b" is caught by the same
                    // "/../" test.
                    String normalized = entryName.replace('\\', '/');
                    // Matches ".." only as a whole segment: "..", "../x", "x/.." and "a/../b" are
                    // flagged, while "..x" or "a..b" are not.
                    if (normalized.equals("..")
                            || normalized.startsWith("../")
                            || normalized.endsWith("/..")
                            || normalized.contains("/../")) {
                        zipFileInfo.setUnsafe(true);
                    }
                }
                // ZipEntry.getSize and getCompressedSize return -1 when a size is unknown, and
                // that -1 is added as is.
                zipFileInfo.setSize(zipFileInfo.getSize() + entry.getSize());
                zipFileInfo.setCompressedSize(zipFileInfo.getCompressedSize() + entry.getCompressedSize());
            }
            return zipFileInfo;
        } finally {
            closeQuietly(zipFile);
        }
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isUnsafe() {
        return unsafe;
    }

    public boolean isValid() {
        return valid;
    }

    public void setCompressedSize(long compressedSize) {
        this.compressedSize = compressedSize;
    }

    public void setUnsafe(boolean unsafe) {
        this.unsafe = unsafe;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
