/*
 * Finds sticker folders on external storage and checks how each one is laid out. A folder
 * qualifies only when it holds exactly one poster image and its .zip subfolder holds exactly one
 * entry matched by an .img file beside it. getStickerList applies both checks in a file filter and
 * then sorts the folders that pass by name.
 */
package com.zalnotra.android.videoproduction.abilities.beauty;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class StickerCacheLayout {

    // Returns the single entry in <dir>/.zip whose name has a matching "<name>.img" file in dir
    public static File findContentDir(final File dir) {
        File ad = new File(dir, ".zip");
        if (ad.isDirectory()) {
            File[] confiugrations = ad.listFiles(new FilenameFilter() {
                public boolean accept(File file, String name)
                {
                    // The check looks in dir, not in the .zip folder, so an entry "foo" is kept
                    // only when dir/foo.img is a regular file.
                    return new File(dir, name + ".img").isFile();
                }
            });
            // Zero matches and several matches both give null, as does a missing .zip folder.
            if (confiugrations != null && confiugrations.length == 1) {
                return confiugrations[0];
            }
        }
        return null;
    }

    public static File findPosterImage(File dir) {
        File[] ima = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // A name containing "art" anywhere is skipped, so "cover.img" counts but
                // "artwork.img" does not; listFiles gives null when dir is not a directory.
                return (name.endsWith(".img") && !name.contains("art"));
            }
        });
        if (ima != null && ima.length == 1) {
            return ima[0];
        }
        return null;
    }

    public static File[] getStickerList(Context context) {
        // 获取外置存储Sdcard
        File projectDir = Environment.getExternalStorageDirectory();
        File[] sticks = new File(projectDir, "beautyCamera/appdata/resource/video_face").listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                if (findPosterImage(pathname) != null) {
                    File config = findContentDir(pathname);
                    if (config != null) {
                        return true;
                    }
                }
                return false;
            }
        });

        if (sticks != null) {
            // Numeric names sort by value, so "2" comes before "10"; if either name is not a
            // number, the comparison falls back to plain string order.
            Arrays.sort(sticks, new Comparator<File>(){
                public int compare(File f1, File f2) {
                    String n1 = f1.getName(), n2 = f2.getName();
                    try {
                        int s1, s2;
                        s1 = Integer.parseInt(n1);
                        s2 = Integer.parseInt(n2);

                        return s1 - s2;
                    } catch (Throwable e) {
                        return n1.compareTo(n2);
                    }
                }
            });
        }
        // Null when the video_face folder is missing or cannot be listed.
        return sticks;
    }

}
