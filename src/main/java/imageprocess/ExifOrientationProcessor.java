/*
 * Rotates or mirrors a decoded bitmap so that it matches the EXIF orientation of its source image,
 * as a Phenix bitmap processor. For a local URI it reads EXIF from the file named by the parsed
 * scheme. For any other URL it reads EXIF from the bytes in Phenix's disk cache. If nothing is
 * cached, it uses an orientation stored for that URL in PhenixImageLoader.orientationMap and
 * removes that entry. Each branch builds a Matrix and swaps in a transformed copy, recycling the
 * input, and any exception is logged before the current bitmap is returned.
 */
package imageprocess;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.global.seller.center.middleware.ui.image.PhenixImageLoader;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.io.IOException;

public class ExifOrientationProcessor implements BitmapProcessor {
    @Override
    public String getId() {
        // Fixed id string that this processor reports to the Phenix pipeline.
        return "exifUnique";
    }

    @Override
    public Bitmap process(@NonNull String url, @NonNull BitmapProcessor.BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {

        try {
            // For a local URI, baseName is opened below as the file path that ExifInterface reads.
            SchemeInfo schemeInfo = SchemeInfo.parse(url);
            // local file
            if (schemeInfo.isLocalUri()) {
                Matrix matrix = new Matrix();
                ExifInterface exifInterface = new ExifInterface(schemeInfo.baseName);
                // A missing orientation tag falls back to ORIENTATION_NORMAL, so the bitmap comes
                // back untouched.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL: {
                        // Returns the same instance, so no copy is made and nothing is recycled.
                        return bitmap;
                    }
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: //左右反转
                        // A scale of -1 on x mirrors left to right, mapping (x, y) to (-x, y).
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180://180度
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL://上下反转
                        // setRotate followed by postScale applies the rotation first, so (x, y)
                        // becomes (-x, -y) and then (x, -y), which is a pure vertical flip.
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90: {//顺时针90度
                        // Positive degrees turn clockwise in Android's y-down coordinates.
                        matrix.setRotate(90);
                        break;
                    }
                    case ExifInterface.ORIENTATION_TRANSPOSE: {
                        // Transpose as a 90 degree rotation and then a mirror: (x, y) becomes (-y,
                        // x) and then (y, x), swapping the axes.
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    }
                    case ExifInterface.ORIENTATION_TRANSVERSE: {
                        // Transverse as a -90 degree rotation and then a mirror: (x, y) becomes
                        // (y, -x) and then (-y, -x), reflecting across the other diagonal.
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // Minus 90 degrees is the same turn as 270 degrees clockwise.
                        matrix.setRotate(-90);
                        break;
                    default: {
                        // Any orientation value not listed above leaves the bitmap unchanged.
                        return bitmap;
                    }
                }
                if (bitmap != null) {
                    try {
                        final Bitmap before = bitmap;
                        // createBitmap sizes the output from the transformed bounds, so a 400x300
                        // source rotated by 90 comes out as 300x400, and the true flag filters
                        // while resampling.
                        bitmap = Bitmap.createBitmap(bitmap,
                                0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The source is recycled only after the copy succeeds, so the caller must
                        // not use the bitmap it passed in once a transform has been applied.
                        before.recycle();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // On OutOfMemoryError the recycle above was never reached, so the input
                        // stays intact, but null is returned in place of any bitmap.
                        bitmap = null;
                    }
                }

            }  else {
                //network
                final ResponseData responseData = Phenix.instance().fetchDiskCache(null, url, 0, false);
                // A null response or stream means the URL is not in the disk cache, which sends
                // control to the stored-orientation fallback.
                if (responseData != null && responseData.inputStream != null) {
                    Matrix matrix = new Matrix();
                    try {
                        // Reads EXIF from the cached bytes rather than the decoded bitmap, which
                        // no longer carries EXIF tags.
                        ExifInterface exifInterface = new ExifInterface(responseData.inputStream);
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_NORMAL: {
                                return bitmap;
                            }
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: //左右反转
                                matrix.setScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180://180度
                                matrix.setRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL://上下反转
                                matrix.setRotate(180);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90: {//顺时针90度
                                matrix.setRotate(90);
                                break;
                            }
                            case ExifInterface.ORIENTATION_TRANSPOSE: {
                                matrix.setRotate(90);
                                matrix.postScale(-1, 1);
                                break;
                            }
                            case ExifInterface.ORIENTATION_TRANSVERSE: {
                                matrix.setRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                            }
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.setRotate(-90);
                                break;
                            default: {
                                return bitmap;
                            }
                        }
                    } finally {
                        // Runs on every exit from the try, including the early returns in the
                        // switch and any parse exception, so the cached stream is always closed.
                        responseData.inputStream.close();
                    }
                    if (bitmap != null) {
                        try {
                            final Bitmap before = bitmap;
                            bitmap = Bitmap.createBitmap(bitmap,
                                    0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            before.recycle();
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            bitmap = null;
                        }
                    }
                } else {
                    // orientation recorded earlier for this url, used once
                    Matrix matrix = new Matrix();
                    // The entry is read and then removed, so a stored orientation applies only
                    // once, and a second call for the same URL returns the bitmap unchanged.
                    Integer orientation = PhenixImageLoader.orientationMap.get(url);
                    PhenixImageLoader.orientationMap.remove(url);
                    // With no stored orientation nothing is transformed, and control reaches the
                    // final return with the original bitmap.
                    if (orientation != null) {
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_NORMAL: {
                                return bitmap;
                            }
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: //左右反转
                                matrix.setScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180://180度
                                matrix.setRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL://上下反转
                                matrix.setRotate(180);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90: {//顺时针90度
                                matrix.setRotate(90);
                                break;
                            }
                            case ExifInterface.ORIENTATION_TRANSPOSE: {
                                matrix.setRotate(90);
                                matrix.postScale(-1, 1);
                                break;
                            }
                            case ExifInterface.ORIENTATION_TRANSVERSE: {
                                matrix.setRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                            }
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.setRotate(-90);
                                break;
                            default: {
                                return bitmap;
                            }
                        }
                        if (bitmap != null) {
                            try {
                                final Bitmap before = bitmap;
                                bitmap = Bitmap.createBitmap(bitmap,
                                        0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                before.recycle();
                            } catch (OutOfMemoryError e3) {
                                e3.printStackTrace();
                                bitmap = null;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Covers IOException from opening or closing EXIF sources, so the bitmap as it stands
            // at that moment is returned.
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }
}
