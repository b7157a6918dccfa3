/*
 * Extracts a downloaded archive into a working directory and only then moves that directory to the
 * target. If any entry fails, the exception leaves the target as it was.
 */
package com.zalnotra.android.videoproduction.tixel.io;

import com.taobao.tixel.api.function.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded archives.
 */
public class ZipSupport {

    /**
     * Unpacks the files of {@code zip} into {@code unpackDir}, each under the name {@code rename}
     * gives its entry name (entries it maps to null are skipped), then moves the unpacked
     * directory to {@code target}.
     */
    public static void unzip(File zip, File unpackDir, File target, Function<String, String> rename)
            throws IOException {
        if (!unpackDir.isDirectory() && !unpackDir.mkdirs()) {
            throw new IOException("cannot create " + unpackDir);
        }
        // One 8 KB buffer serves every entry's copy.
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            // Directory entries are skipped, and folders are made from each file's parent path
            // instead, so empty directories in the archive are not recreated.
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // The rename function can flatten or filter paths, and a null result drops the
                // entry; without a function, the entry's own path is kept.
                String name = rename == null ? entry.getName() : rename.apply(entry.getName());
                if (name == null) {
                    continue;
                }
                File out = new File(unpackDir, name);
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                copy(in, out, buffer);
            }
        }
        // Removes the old content first, because renameTo can fail when the target already exists.
        FileSupport.deleteRecursive(target);
        File targetParent = target.getParentFile();
        if (targetParent != null && !targetParent.isDirectory()) {
            // The result of mkdirs is not checked; a parent that could not be made shows up as the
            // rename failing.
            targetParent.mkdirs();
        }
        if (!unpackDir.renameTo(target)) {
            throw new IOException("cannot move " + unpackDir + " to " + target);
        }
    }

    private static void copy(InputStream in, File file, byte[] buffer) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            int n;
            // ZipInputStream returns -1 at the end of the current entry, so each copy stops at its
            // entry's boundary.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
