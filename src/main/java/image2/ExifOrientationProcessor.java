/*
 * Rotates or mirrors a decoded bitmap so that it appears upright, following the EXIF orientation
 * of its source image. The request key is parsed first. A local file is read directly for its tag,
 * and a remote image's bytes are read from the Phenix disk cache. If neither is available, an
 * orientation stored earlier in the shared static map is used. Each branch maps orientation values
 * 2 to 8 to a rotate-and-mirror matrix and draws a new bitmap. Value 1, or any unknown value,
 * returns the input untouched.
 */
package image2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plugged into Phenix as a BitmapProcessor. An instance holds no state of its own, and only the
 * static map is shared.
 */
public class ExifOrientationProcessor implements BitmapProcessor {

    /**
     * Keyed by the same string that process receives as skuId. The fallback branch of process
     * removes an entry when it reads it.
     */
    public static Map<String, Integer> orientationCache = new HashMap<>();

    /**
     * Returns a new transformed bitmap and recycles the input. It returns the input itself when no
     * transform applies or an exception is caught, and null if allocating the new bitmap runs out
     * of memory.
     */
    @Override
    public Bitmap process(@NonNull String skuId, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
        try {
            SchemeInfo info = SchemeInfo.parse(skuId);
            if (info.isLocalUri()) {
                Matrix matrix = new Matrix();
                // For a local URI, the parsed base name is used as the file path for reading EXIF
                // data.
                ExifInterface exif = new ExifInterface(info.baseName);
                // A file with no orientation tag is treated as normal and left upright.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Values follow the EXIF standard. For example, 6 means the stored pixels need a
                // 90 degree clockwise turn, so a 4000x3000 bitmap comes out 3000x4000.
                switch (orientation) {
                    case 1:
                        return bitmap;
                    case 2:
                        matrix.setScale(-1, 1);
                        break;
                    case 3:
                        matrix.setRotate(180);
                        break;
                    case 4:
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    // postScale applies the mirror after the rotation, so 5 is a 90 degree turn
                    // followed by a horizontal flip.
                    case 5:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case 6:
                        matrix.setRotate(90);
                        break;
                    case 7:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    case 8:
                        matrix.setRotate(-90);
                        break;
                    default:
                        return bitmap;
                }
                if (bitmap != null) {
                    try {
                        // createBitmap maps the source bounds through the matrix and shifts the
                        // result so the turned pixels start at the origin; the last argument
                        // enables filtering.
                        Bitmap xformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The input is recycled only after the copy succeeds, so a caller must not
                        // reuse the bitmap it passed in once a new one is returned.
                        bitmap.recycle();
                        return xformBitmap;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        return null;
                    }
                }

            } else {
                // The decoded bitmap no longer carries EXIF data, so for a remote image the
                // original bytes are looked up in the disk cache.
                ResponseData data = Phenix.instance().fetchDiskCache(null, skuId, 0, false);
                if (data != null && data.inputStream != null) {
                    Matrix matrix = new Matrix();
                    try {
                        ExifInterface exif = new ExifInterface(data.inputStream);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case 1:
                                return bitmap;
                            case 2:
                                matrix.setScale(-1, 1);
                                break;
                            case 3:
                                matrix.setRotate(180);
                                break;
                            case 4:
                                matrix.setRotate(180);
                                matrix.postScale(-1, 1);
                                break;
                            case 5:
                                matrix.setRotate(90);
                                matrix.postScale(-1, 1);
                                break;
                            case 6:
                                matrix.setRotate(90);
                                break;
                            case 7:
                                matrix.setRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                            case 8:
                                matrix.setRotate(-90);
                                break;
                            default:
                                return bitmap;
                        }
                    } finally {
                        // Runs even on the early returns inside the switch, so the cached stream
                        // is closed on every path through this block.
                        data.inputStream.close();
                    }
                    if (bitmap != null) {
                        try {
                            Bitmap xformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            bitmap.recycle();
                            return xformBitmap;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                    return bitmap;
                } else {
                    // Orientation recorded earlier for this key; used only once
                    Matrix matrix = new Matrix();
                    Integer orientation = orientationCache.get(skuId);
                    // Removal happens before the value is checked, so a normal or unrecognised
                    // value is cleared too.
                    orientationCache.remove(skuId);
                    if (orientation == null) {
                        return bitmap;
                    }
                    switch (orientation) {
                        case 1:
                            return bitmap;
                        case 2:
                            matrix.setScale(-1, 1);
                            break;
                        case 3:
                            matrix.setRotate(180);
                            break;
                        case 4:
                            matrix.setRotate(180);
                            matrix.postScale(-1, 1);
                            break;
                        case 5:
                            matrix.setRotate(90);
                            matrix.postScale(-1, 1);
                            break;
                        case 6:
                            matrix.setRotate(90);
                            break;
                        case 7:
                            matrix.setRotate(-90);
                            matrix.postScale(-1, 1);
                            break;
                        case 8:
                            matrix.setRotate(-90);
                            break;
                        default:
                            return bitmap;
                    }
                    if (bitmap != null) {
                        try {
                            Bitmap xformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            bitmap.recycle();
                            return xformBitmap;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Read or parse errors are logged, and the input bitmap is handed back unchanged.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when a local URI arrives with a null bitmap.
        return bitmap;
    }

    /**
     * A fixed identifier, the same for every instance of this processor.
     */
    @Override
    public String getId() {
        return "exifUnique";
    }
}
