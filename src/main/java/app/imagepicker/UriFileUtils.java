/*
 * Copies content or file URIs into files under the app cache directory so callers get plain
 * filesystem paths. copyUriToCache opens the URI's stream and names the file from the provider's
 * display name and the extension derived from its MIME type. It writes the bytes into a fresh
 * UUID-named subdirectory; copyUrisToCache applies it to a list of URI strings.
 */
package app.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import app.context.AppContext2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UriFileUtils {


    /**
     * Copies in 4096-byte chunks until end of stream and flushes; neither stream is closed here,
     * the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int read;
        byte[] buffer = new byte[4096];
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
    }

    /**
     * Cuts at the last dot: "photo.v2.png" gives "photo.v2", and a name with no dot is returned
     * unchanged.
     */
    public static String removeExtension(String s) {
        int separator = s.lastIndexOf('.');
        return separator < 0 ? s : s.substring(0, separator);
    }

    /**
     * Content URIs take the extension from the resolver's MIME type, others from the path. Any
     * exception or empty answer yields null, otherwise the extension with a leading dot, such as
     * ".png".
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                final MimeTypeMap mime = MimeTypeMap.getSingleton();
                extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                extension = MimeTypeMap.getFileExtensionFromUrl(
                        Uri.fromFile(new File(uri.getPath())).toString());
            }
        } catch (Exception e) {
            extension = null;
        }
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return "." + extension;
    }

    /**
     * Returns the first column of the first row of a DISPLAY_NAME query, or null when the cursor
     * is null or has no rows.
     */
    public static String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = queryDisplayCursor(context, uri)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 1) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    public static String copyUriToCache(Context context, Uri uri) {
        // A random directory per copy keeps files with the same display name from overwriting each
        // other.
        String uuid = UUID.randomUUID().toString();
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            File file = new File(context.getCacheDir(), uuid);
            file.mkdir();
            file.deleteOnExit();
            String fileName = getDisplayName(context, uri);
            String ext = getFileExtension(context, uri);
            // Without a display name the file is named image_picker plus the extension, defaulting
            // to .jpg. Otherwise a known MIME extension replaces the name's own, so "IMG_1.heic"
            // of type image/png becomes "IMG_1.png".
            if (fileName == null) {
                fileName = "image_picker" + (ext == null ? ".jpg" : ext);
            } else {
                if (ext != null) {
                    fileName = removeExtension(fileName) + ext;
                }
            }
            // the display name comes from the provider; keep only its last path segment
            fileName = new File(fileName).getName();
            File outputFile = new File(file, fileName);
            try (OutputStream outputStream = new FileOutputStream(outputFile)) {
                copyStream(input, outputStream);
                return outputFile.getPath();
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static Cursor queryDisplayCursor(Context context, Uri uri) {
        return context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
    }


    /**
     * Output keeps input order and length, with null for any URI that could not be copied; null or
     * empty input gives an empty list.
     */
    public static List<String> copyUrisToCache(List<String> data){
        if (data == null || data.isEmpty()){
            return new ArrayList<>();
        }
        List<String> urls = new ArrayList<>();
        for (String item : data){
            Uri uri = Uri.parse(item);
            urls.add(copyUriToCache(AppContext2.getContext(), uri));
        }
        return urls;
    }

}
