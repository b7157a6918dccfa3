/*
 * Reads and writes whole files as UTF-8 text, moves files, and deletes or measures directory trees
 * by recursing through listFiles. readFileContent only forwards to readString, and writeString
 * creates any missing parent directories before it opens the file.
 */
package app.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers for the log writers and uploaders: text read and written as UTF-8.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static String readString(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at the time of the call. Bytes appended after
            // that are not read, and a file that has shrunk ends the loop at end of stream.
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            // Only the bytes actually read are decoded, so a short read adds no trailing zero
            // characters.
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        }
    }

    public static String readFileContent(File file) throws IOException {
        return readString(file);
    }

    public static void writeString(File file, String content, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The directory is made first because FileOutputStream fails when the parent directory
            // is missing.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Moves src to dest, replacing dest; copies and deletes where a rename can't be done. */
    public static void moveFile(File src, File dest) throws IOException {
        // How renameTo handles an existing target depends on the platform, so the target is
        // removed first.
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        // The source is deleted only after the copy has finished. If the copy throws, the source
        // stays in place.
        src.delete();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // For a plain file listFiles returns null, so the loop is skipped and the file is deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** The total size in bytes of the files under dir. */
    public static long getDirectorySize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        // A plain file passed in gives its own length. For example, a directory holding files of
        // 100 and 250 bytes and a subdirectory with one 50-byte file gives 400.
        if (children == null) {
            return dir.length();
        }
        for (File child : children) {
            size += child.isDirectory() ? getDirectorySize(child) : child.length();
        }
        return size;
    }
}
