package app.util7;

/** Checks of an image's MIME type, as the media store gives it (e.g. "image/jpeg"). */
public class MimeTypeUtils {

    public static boolean isGif(String mimeType) {
        return "image/gif".equalsIgnoreCase(mimeType);
    }

    public static boolean isJpeg(String mimeType) {
        return "image/jpeg".equalsIgnoreCase(mimeType) || "image/jpg".equalsIgnoreCase(mimeType);
    }
}
