/*
 * Extracts a zip stream into a destination directory and skips entries whose names would place
 * them outside it. extractZipFile opens the file and delegates to extractZipStream. That method
 * reads entries in order from a ZipInputStream and screens each name twice: first as text with
 * isUnsafePath, then by canonical path with isInsideDir. It creates directories and copies file
 * contents through a buffer borrowed from FileBytesReader. Any exception ends extraction with
 * false, and entries already written stay on disk.
 */
package app.zip;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import app.io.FileBytesReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils2 {

    private static final String TAG = "VelreRiaZipUtils";

    /**
     * A null or empty name counts as unsafe; otherwise this applies the same whole-segment ".."
     * rule as ZipFileInfo.
     */
    public static boolean isUnsafePath(String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return true;
        }
        String normalized = entryName.replace('\\', '/');
        if (normalized.equals("..")
                || normalized.startsWith("../")
                || normalized.endsWith("/..")
                || normalized.contains("/../")) {
            return true;
        }
        return false;
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links. Adding the separator
     * before the prefix test stops "/data/out2/x" from passing for the directory "/data/out". The
     * directory itself counts as inside.
     */
    private static boolean isInsideDir(File file, String canonicalDirPath) throws java.io.IOException {
        String canonicalPath = file.getCanonicalPath();
        if (canonicalPath.equals(canonicalDirPath)) {
            return true;
        }
        String prefix = canonicalDirPath.endsWith(File.separator) ? canonicalDirPath : canonicalDirPath + File.separator;
        return canonicalPath.startsWith(prefix);
    }

    public static boolean extractZipStream(InputStream is, String destDirPath) {
        boolean result = false;
        // The buffer is handed back in the finally block whether extraction succeeds or fails.
        byte[] buffer = FileBytesReader.borrowBuffer(1024 * 2);
        ZipInputStream zipInputStream = null;
        // The trailing slash makes destDirPath + entryName a child path, e.g. "out" + "a/b.txt"
        // gives "out/a/b.txt".
        destDirPath = destDirPath.endsWith("/") ? (destDirPath) : (destDirPath + "/");
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(is));
            String canonicalDestDirPath = new File(destDirPath).getCanonicalPath();
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }

                String entryName = zipEntry.getName();
                // A rejected entry is only logged; extraction continues with the next entry and
                // can still return true.
                if (TextUtils.isEmpty(entryName) || isUnsafePath(entryName)) {
                    RVLogger.w(TAG, "zipEntry is illegal");
                } else {
                    File zipEntryFile = new File(destDirPath + entryName);
                    if (!isInsideDir(zipEntryFile, canonicalDestDirPath)) {
                        RVLogger.w(TAG, "zipEntry is illegal");
                    } else if (zipEntry.isDirectory()) {
                        zipEntryFile.mkdirs();
                    } else {
                        File parentFile = zipEntryFile.getParentFile();
                        // A file entry may arrive before its directory entry, or with none at all,
                        // so its parent folders are created here.
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(zipEntryFile);
                            int length;
                            // read returns -1 at the end of the current entry, so this loop copies
                            // exactly one entry's bytes.
                            while ((length = zipInputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                        } finally {
                            FileBytesReader.closeQuietly(fileOutputStream);
                        }

                    }
                }
            }
            result = true;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        } finally {
            FileBytesReader.returnBuffer(buffer);
            FileBytesReader.closeQuietly(zipInputStream);
        }
        return result;
    }

    /**
     * A missing zip file is logged and gives false, the same result as a failed extraction.
     */
    public static boolean extractZipFile(String zipFilePath, String destDirPath) {
        boolean result = false;
        try {
            result = extractZipStream(new FileInputStream(zipFilePath), destDirPath);
        } catch (FileNotFoundException e) {
            RVLogger.e(TAG, "exception", e);
        }
        return result;
    }
}
