/*
 * File-system helpers for copying, moving, deleting and listing files and directory trees,
 * persisting lists of serialisable objects, and locating app directories on external or internal
 * storage. Recursive operations walk listFiles results depth-first: copyDirectory and
 * moveDirectory mirror each level under the target, and deleteDirectory empties children before
 * removing the parent. collectFiles feeds listFilesRecursive, listFilePaths and scanMedia.
 * saveList and loadList share one stream format and resolve bare file names into the directory
 * from getQianniuDataDir.
 */
package com.global.seller.center.middleware.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import app.context.AppContext2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileHelper {
    // 本地目录
    private static final String QIANNIU_DIR = "qianniu";
    // 缓存子目录
    private static final String DIR_CACHE = ".cache";

    /**
     * Wraps the path in a File and defers to scanMedia, which ignores paths that don't exist.
     */
    public static void scanPath(Context context, String path) {
        File file = new File(path);
        scanMedia(context, file);
    }

    /**
     * Writes an int count followed by each element through writeObject, the layout loadList reads
     * back; each element must be Serializable or writeObject throws. A null or empty list returns
     * without creating or touching the file.
     */
    public static <T> void saveList(List<T> dataList, String path) throws IOException {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        //check for a full path
        String separator = File.separator;
        // A bare name such as cache.dat becomes <data dir>/cache.dat; any path containing a
        // separator is used as given.
        if (!path.contains(separator)) {
            path = getQianniuDataDir().getAbsolutePath() + separator + path;
        }

        FileOutputStream fos = new FileOutputStream(path);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeInt(dataList.size());
            for (T data2Write : dataList) {
                oos.writeObject(data2Write);
            }
            // Closing the object stream first flushes its buffered bytes into fos; the finally
            // still closes fos if a write throws.
            oos.close();
        } finally {
            fos.close();
        }

    }


    /**
     * 复制文件
     *
     * @param src  Source File
     * @param dest Target File
     * @return true if the copying was successful.
     * @throws IOException
     */
    public static boolean copyFile(File src, File dest) throws IOException {
        // Rejects a directory on either side; a missing src fails afterwards with
        // FileNotFoundException from the input stream.
        if (src.isDirectory() || dest.isDirectory()) {
            return false;
        }

        // Parent directories are created only when dest doesn't exist yet; an existing dest is
        // overwritten by FileOutputStream.
        if (!dest.exists()) {
            dest.getParentFile().mkdirs();
        }

        FileInputStream fis = new FileInputStream(src);
        // The nested finally blocks close the output before the input, and each closes even when
        // the other step throws.
        try {
            FileOutputStream fos = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[1024];
                int i = 0;
                // Copies in 1 KB chunks, writing only the i bytes each read returned, so the last
                // partial chunk isn't padded.
                while ((i = fis.read(buf)) != -1) {
                    fos.write(buf, 0, i);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
        return true;
    }

    /**
     * 将某个文件夹里面的所有文件夹和文件都复制到另一个下面
     * 如果目标路径文件夹不存在，会自动创建
     *
     * @param sourceDir 元目录
     * @param targetDir 目标目录
     * @return true if the copying was successful.
     * @throws IOException
     */
    public static boolean copyDirectory(File sourceDir, File targetDir) throws IOException {
        // Returns false for a missing or non-directory source and for a target that exists as a
        // regular file. Throws when a missing target can't be created.
        if (!sourceDir.exists()) {
            return false;
        }
        if (!sourceDir.isDirectory() || (targetDir.exists() && !targetDir.isDirectory())) {
            return false;
        }
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                throw new IOException("Can not create directory when copy files !");
            }
        }

        File[] file = sourceDir.listFiles();
        // Files are copied and subdirectories recursed into under the same name. The method
        // returns true once the walk ends, whatever the inner calls returned.
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // copy每一个文件
                File sourceFile = file[i];
                File targetFile = new File(targetDir.getPath() + File.separator + file[i].getName());
                copyFile(sourceFile, targetFile);
            }
            if (file[i].isDirectory()) {
                // 如果有子目录
                File dir1 = file[i];
                File dir2 = new File(targetDir.getPath() + File.separator + file[i].getName());
                copyDirectory(dir1, dir2);
            }
        }

        return true;
    }

    /**
     * 创建文件
     *
     * @param path 文件路径
     * @return 创建好的文件
     * @throws IOException
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // An existing file is returned unchanged; createNewFile does not create parent
        // directories, so a missing parent ends in an IOException.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Create File failed!");
        }
        return file;
    }

    /**
     * 删除整个文件夹（包含所有子目录文件）
     *
     * @throws IOException
     */
    public static boolean deleteDirectory(File targetFile) throws IOException {
        // Returns false for null, missing or regular-file targets, so only directories are deleted
        // here.
        if (targetFile == null || !targetFile.exists()
                || targetFile.isFile()) {
            return false;
        }

        File[] files = targetFile.listFiles();

        // Children go first because File.delete removes only an empty directory. The return value
        // reports just the final delete of targetFile, which fails if any child remained.
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteDirectory(f);
            }
        }
        return targetFile.delete();

    }


    /**
     * 删除文件
     *
     * @param file File to be deleted
     * @return true if the deletion was successful
     */
    public static boolean deleteFile(File file) {
        // Refuses directories; a missing file yields false from delete.
        if (file.isDirectory()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 格式化文件大小(出参自动添加"K"和"M"后缀)
     * 参数size：文件大小(单位为Byte)
     */
    public static String formatSize(long size) {
        // Sizes are truncated to whole kilobytes first: 500,000 bytes gives 488, so "488K", while
        // 1,500,000 bytes gives 1464 K, 1464/1024.0, so "1.43M". The decimal separator follows the
        // default locale.
        long kbytes = size / 1024;
        if (kbytes > 999) { //如果超过999K
            return String.format(Locale.getDefault(), "%.2fM", kbytes / 1024.0);
        } else {
            return "" + kbytes + "K";
        }
    }

    /**
     * @return 获取千牛rootpath的cache路径，如果创建cache目录失败返回null
     */
    public static File getQianniuCacheDir() {
        // Builds <external files dir>/qianniu/.cache, creating it when absent.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File qianniu = new File(AppContext2.getContext().getExternalFilesDir(null), QIANNIU_DIR);
            File cacheDir = new File(qianniu, DIR_CACHE);
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return null;
            }
            return cacheDir;
        }
        return null;
    }

    /**
     * 取得外部存储应用缓存目录 (内容可以被清除)
     */
    public static File getExternalCacheDir(Context context) {
        // Delegates to getAppExternalCacheDir after the mount check.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return getAppExternalCacheDir(context);
        }
        return null;
    }

    /**
     * 获取cache 子目录<br/>
     * 如果目录不存在将自动创建目录
     *
     * @param name 子目录名称
     */
    public static File getCacheSubDir(Context context, String name) {
        // Uses internal storage, so no mount check is needed; returns null when context is null or
        // the subdirectory can't be created.
        if (context == null) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        File subDir = new File(cacheDir, name);
        if (!subDir.exists() && !subDir.mkdirs()) {
            return null;
        }
        return subDir;
    }

    /**
     * 获取 cache目录<br/>
     *
     * @param context CONTEXT
     * @return 获取Android下cache目录
     */
    public static File getAppExternalCacheDir(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        // The path is nested inside the app's external files dir: <files
        // dir>/Android/data/<package>/cache.
        File cacheDir = new File(new File(new File(new File(AppContext2.getContext().getExternalFilesDir(null), "Android"), "data"), context.getPackageName()), "cache");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        return cacheDir;
    }

    /**
     * 获取qianniu的数据目录
     */
    public static File getQianniuDataDir() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        // Resolves to <external files dir>/Android/data/qianniu; saveList and loadList place bare
        // file names here.
        File qianniuDir = new File(new File(new File(AppContext2.getContext().getExternalFilesDir(null), "Android"), "data"), "qianniu");
        if (!qianniuDir.exists() && !qianniuDir.mkdirs()) {
            return null;
        }
        return qianniuDir;
    }

    /**
     * 获取 files 目录<br/>
     *
     * @param context CONTEXT
     * @return 获取Android下file目录
     */
    public static File getAppExternalFilesDir(Context context) {
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return null;
        }

        // Same nesting as getAppExternalCacheDir, ending in files instead of cache.
        File filesDir = new File(new File(new File(new File(
                AppContext2.getContext().getExternalFilesDir(null), "Android"), "data"),
                context.getPackageName()), "files");
        if (!filesDir.exists() && !filesDir.mkdirs()) {
            return null;
        }
        return filesDir;
    }

    public static File getExternalFilesDir2() {
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return null;
        }

        // Returns the platform directory as it is, without creating anything.
        return AppContext2.getContext().getExternalFilesDir(null);
    }

    /**
     * 获取指定的文件Length，单位为Byte<br/>
     * 如果文件不存在，将返回0l
     *
     * @param filePath 文件路径
     * @return 返回path指定文件的size, 单位为Byte
     */
    public static long getFileLength(String filePath) {
        // File.length returns 0 for a missing file, so no existence check is needed.
        File file = new File(filePath);
        return file.length();
    }

    /**
     * 获取文件可读取的字节数，文件不存在时返回0
     */
    public static long getAvailableBytes(File parentFile) throws IOException {

        // A missing file short-circuits to 0 instead of letting FileInputStream throw. Otherwise
        // the result is whatever available reports for the freshly opened stream.
        if (!parentFile.exists()) {
            return 0l;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(parentFile);
            return fis.available();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }


    /**
     * 载入对象列表
     */
    public static <T> List<T> loadList(String path) throws IOException, ClassNotFoundException {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        List<T> resultList = null;
        // Every exception in this block, such as a missing file or a corrupt stream, is caught.
        // The result is null if reading fails before the list is created, and otherwise holds the
        // elements read so far.
        try {
            //check for a full path
            String separator = File.separator;
            if (!path.contains(separator)) {
                path = getQianniuDataDir().getAbsolutePath() + separator + path;
            }
            fis = new FileInputStream(path);
            ois = new ObjectInputStream(fis);
            // The leading int written by saveList fixes how many objects are read.
            int length = ois.readInt();
            resultList = new ArrayList<T>();
            T data = null;
            for (int i = 0; i < length; i++) {
                data = (T) ois.readObject();
                resultList.add(data);
            }
            ois.close();
            fis.close();
        } catch (Exception e) {
        } finally {
            // Closing again in finally covers the failure paths; on success both streams were
            // already closed.
            if (ois != null) {
                ois.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return resultList;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 将文件收集至指定的列表
     *
     * @param currentDir 需要变量的目录
     */
    public static void collectFiles(Collection<File> files, File currentDir) {
        // Null, missing and non-directory inputs add nothing.
        if (currentDir == null) {
            return;
        } else if (!currentDir.exists()) {
            return;
        } else if (!currentDir.isDirectory()) {
            return;
        }

        final File[] items = currentDir.listFiles();
        // listFiles returns null on an I/O error, which is treated like an empty directory. Only
        // non-directory entries are added, with recursion into subdirectories.
        if (items != null && items.length > 0) {
            for (File item : items) {
                if (item.isDirectory()) {
                    collectFiles(files, item);
                } else {
                    files.add(item);
                }
            }
        }

    }

    /**
     * 如果目录可读且不为空则返回false,否则返回true
     *
     * @param dirFile 目录文件
     */
    public static boolean isEmptyDir(File dirFile) {

        // A missing, non-directory or unreadable path also counts as empty, as does a failed
        // listing.
        if (dirFile.exists() && dirFile.isDirectory() && dirFile.canRead()) {
            final File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 如果目录可读且不为空则返回false,否则返回true
     *
     * @param path 目录路径
     */
    public static boolean isEmptyDirPath(String path) {
        return isEmptyDir(new File(path));
    }

    /**
     * 文件是否存在
     *
     * @param file 需要判断的文件
     * @return 文件或目录存在返回true，否则返回false
     */
    public static boolean fileExists(String file) {
        return new File(file).exists();
    }

    /**
     * 用递归的方式返回指定目录下的所有文件，如果当前路径不是目录，则返回null
     *
     * @param dirFile 需要变量的目录
     * @return 所有的文件列表
     */
    public static List<File> listFilesRecursive(File dirFile) {
        // Unlike collectFiles, invalid inputs return null here rather than adding nothing, so
        // callers must check for null.
        if (dirFile == null) {
            return null;
        } else if (!dirFile.exists()) {
            return null;
        } else if (!dirFile.isDirectory()) {
            return null;
        }

        List<File> result = new ArrayList<File>();
        collectFiles(result, dirFile);

        return result;
    }

    /**
     * 用递归的方式返回指定目录下的所有的文件的绝对路径
     *
     * @param dirFile 需要变量的目录
     * @return 所有的文件绝对路径列表
     */
    public static String[] listFilePaths(File dirFile) {
        List<File> resultList = listFilesRecursive(dirFile);
        // Never returns null: invalid or empty directories give a zero-length array.
        if (resultList == null || resultList.isEmpty()) {
            return new String[0];
        }

        String[] result = new String[resultList.size()];
        int loop = 0;
        for (File f : resultList) {
            result[loop++] = f.getAbsolutePath();
        }

        resultList.clear();

        return result;
    }

    /**
     * 移动文件
     *
     * @param src  Source File
     * @param dest Target File
     * @return true if the copying was successful.
     * @throws IOException
     */
    public static boolean moveFile(File src, File dest) throws IOException {
        // Copy then delete: if copyFile returns false because a directory is on either side,
        // nothing is deleted. The result of deleting src is not reported.
        if (!copyFile(src, dest)) {
            return false;
        }
        deleteFile(src);
        return true;
    }

    /**
     * 将某个文件夹里面的所有文件夹和文件都移动到另一个下面
     * 如果目标路径文件夹不存在，会自动创建
     *
     * @throws IOException
     */
    public static boolean moveDirectory(File sourceDir, File targetDir) throws IOException {
        // Same checks and target creation as copyDirectory.
        if (!sourceDir.exists()) {
            return false;
        }
        if (!sourceDir.isDirectory() || (targetDir.exists() && !targetDir.isDirectory())) {
            return false;
        }
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                throw new IOException("Can not create directory when copy files !");
            }
        }

        File[] file = sourceDir.listFiles();
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // copy每一个文件
                File sourceFile = file[i];
                File targetFile = new File(targetDir.getPath() + File.separator + file[i].getName());
                moveFile(sourceFile, targetFile);
                deleteFile(sourceFile);
            }
            if (file[i].isDirectory()) {
                // 如果有子目录
                File dir1 = file[i];
                File dir2 = new File(targetDir.getPath() + File.separator + file[i].getName());
                // After recursing, the source subdirectory is removed with deleteDirectory.
                moveDirectory(dir1, dir2);
                deleteDirectory(dir1);
            }
        }

        return true;

    }

    /**
     * Missing paths are ignored. A directory is expanded to all its file paths and passed to
     * MediaScannerConnection with a listener that does nothing. A single file is announced through
     * an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast carrying its file URI.
     */
    public static void scanMedia(Context context, File path) {
        if (path == null || !path.exists()) {
            return;
        }
        if (path.isDirectory()) {
            String[] paths = listFilePaths(path);
            MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {

                }
            });

        } else {
            final Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(path);
            scanFileIntent.setData(uri);
            context.sendBroadcast(scanFileIntent);
        }

    }
}
