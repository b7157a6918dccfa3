package product.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import app.context.AppContext2;
import app.imagecompress.ImageCompressUtils;

import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.middleware.net.KeyEncoder;
import com.global.seller.center.middleware.ui.utils.BitmapUtils2;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.sc.lazada.addproduct.util.DefaultOnLaunchListener;
import com.sc.lazada.addproduct.util.PhotoEditorLauncher;

import service.ServiceLocator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImageFileUtils {

    /**
     * Like the other cache folders, this can be null when getExternalFilesDir gives no folder.
     */
    public static File getCacheDir3() {
        return getExternalDir("product_cache3");
    }

    public static String toFilePath(String src) {
        return isContentUri(src) || isHttpUrl(src) ? Uri.parse(src).getPath() : src;
    }

    /**
     * The scheme match ignores case, and null gives false.
     */
    public static boolean isContentUri(String src) {
        return src != null && src.toLowerCase().startsWith("content://");
    }

    public static boolean fileExists(String path) {
        return TextUtils.isEmpty(path) ? false : new File(path).exists();
    }

    public static boolean isHttpUrl(String path) {
        return path != null &&
                (path.toLowerCase().startsWith("https://") ||
                        path.toLowerCase().startsWith("http://"));
    }

    /**
     * Only content URIs go through the ContentResolver. Anything else, an http(s) URL included, is
     * treated as a local path and gives null unless a regular file is there. The caller must close
     * the stream.
     */
    public static InputStream openInputStream2(@NonNull String filePathOrUri) throws FileNotFoundException {
        if (isContentUri(filePathOrUri)) {
            Uri resourceUri = Uri.parse(filePathOrUri);
            return getContext().getContentResolver().openInputStream(resourceUri);
        }

        File resFile = new File(filePathOrUri);
        if (!resFile.exists() || !resFile.isFile()) {
            return null;
        }
        return new FileInputStream(resFile);
    }

    /**
     * Moves the file to a new name in the same folder, deleting any file already holding that
     * name. Empty arguments, a missing file or a failed rename give null.
     */
    public static File renameFile(String filePath, String name) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        File renamedFile = new File(file.getParentFile(), name);
        if (renamedFile.exists()) {
            renamedFile.delete();
        }
        return file.renameTo(renamedFile) ? renamedFile : null;
    }

    public static void compressFileList(Collection<String> photoList) {
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        String[] paramArray = new String[photoList.size()];
        photoList.toArray(paramArray);
        compressFiles(paramArray);
    }

    /**
     * Decodes only the bounds of each image. Missing or undecodable files are skipped.
     */
    public static void compressFiles(String... paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        for (String path : paths) {
            if (!fileExists(path)) {
                continue;
            }
            BitmapFactory.Options options = decodeBounds(path);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                continue;
            }
            float scale = BitmapUtils2.computeScaleFactor(options.outWidth, options.outHeight, 2000, 2000, ViewScaleType.FIT_INSIDE, false);
            File originFile = new File(path);
            // Files are left alone only when the factor for fitting inside 2000x2000 is exactly
            // 1.0 and the size is at most 3 MiB (3,145,728 bytes). A 2 MB file with that factor is
            // skipped, and a 4 MB one is passed on.
            if (scale == 1.0 && originFile.length() <= 3 * 1024 * 1024) {
                continue;
            }
            ImageCompressUtils.scaleAndCompress(path, 2000, 2000, 80, originFile, 3 * 1024 * 1024);
        }
    }

    /**
     * Both return paths give true, and failures surface as IOException. A file-to-file pair uses a
     * channel transfer from position 0 of the input. Other pairs are copied in 2048-byte chunks,
     * with a flush after each chunk. Both the channels and the buffered wrappers are closed, so
     * the caller must not reuse the streams.
     */
    public static boolean copyStream(@NonNull InputStream is, @NonNull OutputStream os) throws IOException {
        if (is instanceof FileInputStream && os instanceof FileOutputStream) {
            // 文件流之间通过 FileChannel 直接传输
            FileChannel inChannel = ((FileInputStream) is).getChannel();
            FileChannel outChannel = ((FileOutputStream) os).getChannel();
            try {
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                inChannel.close();
                outChannel.close();
            }
            return true;
        }
        BufferedInputStream bis = new BufferedInputStream(is);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        byte[] buffer = new byte[2048];
        int sz = 0;
        while ((sz = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, sz);
            bos.flush();
        }
        bis.close();
        bos.close();
        return true;
    }

    /**
     * Gives the absolute path of the new file. It gives null for null arguments, a source that
     * cannot be opened or reports no available bytes, a target that prepareFile cannot clear, or
     * an IOException, which is printed. try-with-resources closes the input.
     */
    public static String downloadToFile (String url, File outputDir, boolean useFileName) {
        if (url == null || outputDir == null)  {
            return null;
        }
        try (InputStream is = openInputStream2(url)) {
            if (is == null || is.available() <= 0) {
                return null;
            }
            String fileName = buildFileName(url, useFileName);

            File outputFile = new File(outputDir, fileName);
            if (!prepareFile(outputFile)) {
                return null;
            }
            // copyStream closes this FileOutputStream.
            boolean success = copyStream(is, new FileOutputStream(outputFile));
            return success ? outputFile.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Successful paths are kept in input order and failures are dropped, so the list can be
     * shorter than urls. A null folder, as from an unavailable cache folder, gives null.
     */
    public static List<String> downloadAllToDir(List<String> urls, File targetDir, boolean useFileName) {
        if (urls == null || targetDir == null) {
            return null;
        }
        List<String> downloadedFiles = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String filePath = downloadToFile(url, targetDir, useFileName);
            if (!TextUtils.isEmpty(filePath)) {
                downloadedFiles.add(filePath);
            }
        }
        return downloadedFiles;
    }

    /**
     * Targets are named by md5, so the same path always maps to the same cache file and overwrites
     * it.
     */
    public static List<String> downloadToCacheDir1(List<String> urls) {
        return downloadAllToDir(urls, getCacheDir1(), false);
    }

    public static List<String> downloadToCacheDir2(List<String> urls) {
        return downloadAllToDir(urls, getCacheDir2(), false);
    }

    public static List<String> downloadToCacheDir3(List<String> urls, boolean useFileName) {
        return downloadAllToDir(urls, getCacheDir3(), useFileName);
    }

    /**
     * Acts only once the launcher reports success. It then passes the file URI of path, no forced
     * crop and the first cache folder as the output path, and opens the "/photoeditor" route for a
     * result with request code RC. If that folder is missing, nothing is opened.
     */
    public static void openPhotoEditor(final Activity activity, final String path, final int RC) {
        if (activity == null || path == null) {
            return;
        }
        PhotoEditorLauncher.launch2(activity, new DefaultOnLaunchListener.OnLaunchCallback() {
            @Override
            public void onSuccess() {
                Bundle b = new Bundle();
                b.putString("input_image_uri", Uri.fromFile(new File(path)).toString());
                b.putBoolean("force_crop_image", false);

                File outputDir = getCacheDir1();
                if (outputDir == null || !outputDir.exists()) {
                    return;
                }
                b.putString("output_image_path", outputDir.getPath());
                String url = AppContext2.buildBaseUrl() + "/photoeditor";
                ServiceLocator.getInstance().getService(IDynamicService.class).navigateForResult(activity, url, b, RC);
            }
        });
    }

    /**
     * Creates missing parent folders and deletes any existing file. It gives true only when the
     * parent now exists and the target does not.
     */
    public static boolean prepareFile(@NonNull File outputFile) {
        File parentFile = outputFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }
        return parentFile.exists() && !outputFile.exists();
    }

    /**
     * With inJustDecodeBounds, no pixels are allocated. Only outWidth, outHeight and the MIME type
     * are filled, and width and height are -1 when decoding fails.
     */
    public static BitmapFactory.Options decodeBounds(@NonNull String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Context getContext() {
        return AppContext2.getContext();
    }

    /**
     * Creates the folder when it is missing. Null is passed through when no external folder is
     * available.
     */
    public static File getExternalDir(@NonNull String dir) {
        File root = getContext().getExternalFilesDir(dir);
        if (root != null && !root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public static File getFileForUrl(String url, File outputDir) {
        return buildFile(url, outputDir, false);
    }

    /**
     * An empty url or name gives null. outputDir is not checked.
     */
    public static File buildFile(String url, File outputDir, boolean useFileName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = buildFileName(url, useFileName);
        return TextUtils.isEmpty(fileName) ? null : new File(outputDir, fileName);
    }

    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = toFilePath(url);
        int lastDot = path.lastIndexOf('.');
        // Returns the part after the last dot of the last path segment, without the dot, or "".
        return lastDot > path.lastIndexOf('/') ? path.substring(lastDot + 1) : "";
    }

    public static String buildFileName(@NonNull String url, boolean useFileName) {
        if (useFileName) {
            String displayName = getDisplayName(url);
            if (displayName != null) {
                displayName = displayName.substring(displayName.lastIndexOf('/') + 1);
            }
            if (!TextUtils.isEmpty(displayName)) {
                return displayName;
            }
        }
        String path = toFilePath(url);
        int lastDot = path.lastIndexOf(".");
        // The extension keeps its dot. For example, ".../a.png" gives ".png". A string with no dot
        // in its last path segment gets ".jpg".
        String extension = lastDot > path.lastIndexOf('/') ? path.substring(lastDot) : ".jpg";
        return KeyEncoder.md5OfString(path) + extension;
    }

    /**
     * Gives only the file name, not a full path, with prefix added unless it is already there. The
     * file itself is not renamed, and empty arguments or a missing file give null.
     */
    public static String prefixFileName(String path, String prefix) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(prefix)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String filename = file.getName();
        return filename.startsWith(prefix) ? filename : prefix + filename;
    }

    /**
     * Empty or missing paths give 0.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /**
     * Looks up the extension in MimeTypeMap. No extension or an unknown one gives null.
     */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String extension = getFileExtension(path);
        if (!TextUtils.isEmpty(extension)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            return mime.getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * Unknown types are dropped, so entries need not line up with paths. Null or empty input gives
     * null.
     */
    public static List<String> getMimeTypes(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return null;
        }
        List<String> mimes = new ArrayList<>();
        for (String path : paths) {
            String type = getMimeType(path);
            if (!TextUtils.isEmpty(type)) {
                mimes.add(type);
            }
        }
        return mimes;
    }

    /**
     * For a content URI, DocumentFile supplies the name, which can itself be null. Other strings
     * give a name only when a regular local file exists.
     */
    public static String getDisplayName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (isContentUri(path)) {
            Uri uri = Uri.parse(path);
            DocumentFile df = DocumentFile.fromSingleUri(getContext(), uri);
            if (df != null) {
                return df.getName();
            }
        } else {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return file.getName();
            }
        }
        return null;
    }

    /**
     * The first cache folder also receives photo editor output.
     */
    public static File getCacheDir1() {
        return getExternalDir("product_cache1");
    }

    /**
     * Gives null for an empty url, and the file need not exist yet.
     */
    public static File getCache1File(String url) {
        return getFileForUrl(url, getCacheDir1());
    }

    public static File getCacheDir2() {
        return getExternalDir("product_cache2");
    }

    public static File getCache2File(String url) {
        return getFileForUrl(url, getCacheDir2());
    }

}
