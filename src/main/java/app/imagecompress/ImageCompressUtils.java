/*
 * Scales and re-encodes an image file on disk and reports the result as an ImageInfo2.
 * readImageBounds reads only the header dimensions. scaleAndCompress uses them to pick a target
 * size, decodes a down-sampled bitmap through ScaledImageDecoder, optionally scales it to exact
 * dimensions, and writes it either to a given file or to a JPEG in the download cache directory.
 * Out-of-memory errors are retried at half the size. The returned info describes the written file,
 * or the source file when nothing is written.
 */
package app.imagecompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import app.context.AppContext2;
import image.ImageInfo2;
import app.util.Logger2;

import com.global.seller.center.middleware.kit.utils.StorageFileUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.utils.BitmapUtils2;
import com.global.seller.center.middleware.ui.utils.ScaledImageDecoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.File;

public class ImageCompressUtils {
    /**
     * Because destFile is null, the output goes to the download cache directory, and -1 is passed
     * as the size argument to the save helper.
     */
    public static ImageInfo2 compressImage(String path, int targetWidth, int targetHeight, int quality) {
        return scaleAndCompress(path, targetWidth, targetHeight, quality, null, -1);
    }

    /**
     * read image bounds
     */
    public static Rect readImageBounds(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options outOptions = new BitmapFactory.Options();
        // Only dimensions are decoded, so no pixel memory is allocated; the returned Rect spans
        // 0,0 to outWidth,outHeight.
        outOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, outOptions);
        Rect rect = new Rect(0, 0, outOptions.outWidth, outOptions.outHeight);
        return rect;
    }

    /**
     * Returns an info with the source path when the file is missing, decoding fails or the image
     * needs no change; path, width, height and timestamp are replaced only after a successful
     * save.
     */
    public static ImageInfo2 scaleAndCompress(String path, int targetWidth, int targetHeight, int quality, File destFile, int size) {
        Logger2.logDebug("ImageCompressUtils", "scaleImg -- path " + path
                + " tw " + targetWidth + " tH " + targetHeight + " qua " + quality);
        ImageInfo2 imageInfo = new ImageInfo2();
        imageInfo.path = path;
        File file = path != null ? new File(path) : null;
        ScaledImageDecoder decoder;
        ImageSize imageSize;
        Bitmap scaledBitmap = null;
        Bitmap flashBitmap = null;
        Rect bounds;
        ViewScaleType scaleType;
        ImageDecodingInfo imageDecodingInfo;
        DisplayImageOptions options;

        if (path != null && file.exists() && ((bounds = readImageBounds(path))) != null) {
            // timestamp receives the file length in bytes, not a time; it is rewritten with the
            // output file's length after a save.
            imageInfo.timestamp = file.length();
            imageInfo.height = bounds.height();
            imageInfo.width = bounds.width();
            options = new DisplayImageOptions.Builder()
                    .considerExifParams(true).build();
            // A non-positive target dimension falls back to the source dimension: for a 4000x3000
            // image with targetWidth 0 and targetHeight 1000, the decode size is 4000x1000, fitted
            // inside that box.
            imageSize = new ImageSize(targetWidth > 0 ? targetWidth : bounds.right,
                    targetHeight > 0 ? targetHeight : bounds.bottom);
            scaleType = ViewScaleType.FIT_INSIDE;
            Logger2.logDebug("ImageCompressUtils", "scaleImg -- target size " + imageSize);
            decoder = new ScaledImageDecoder(false);
        } else {
            Logger2.logWarn("ImageCompressUtils", "scaleImg -- file not exist! ");
            return imageInfo;
        }
        do {
            // only the bitmaps of the current attempt are recycled
            scaledBitmap = null;
            flashBitmap = null;
            imageDecodingInfo = new ImageDecodingInfo("", path, "", imageSize, scaleType, null, options);
            try {
                ScaledImageDecoder.DecodeParams decodeParams = decoder.prepareDecodeParams(imageDecodingInfo);
                Logger2.logDebug("ImageCompressUtils", "scaleImg -- imageInfo "
                        + decodeParams.getImageSize() + " -- rotation " + decodeParams.getRotation());
                // Nothing is written when no rotation is needed, neither target is smaller than
                // the source, and quality is zero or negative; for example, an 800x600 image with
                // targets 1024x768 and quality 0 returns its original info.
                if ((decodeParams.getRotation() == 0) && (targetWidth <= 0 || (targetWidth >= bounds.right)) && (targetHeight <= 0 || (targetHeight >= bounds.bottom)) && quality <= 0) {
                    Logger2.logDebug("ImageCompressUtils", "do nothing ,just return original img");
                    break;
                }
                decodeParams.setExactScale(false);
                scaledBitmap = decoder.decodeWithParams(imageDecodingInfo, decodeParams);
                if (scaledBitmap != null) {
                    Logger2.logDebug("ImageCompressUtils", "dst img w --" + scaledBitmap.getWidth() + " - h -- " + scaledBitmap.getHeight());
                } else {
                    LogHelper.info("ImageCompressUtils", "decode img failed!");
                    break;
                }
                // Exact rescaling happens only when both targets are positive and differ from the
                // decoded size; otherwise the decoded bitmap itself is written.
                if (targetWidth > 0 && targetHeight > 0) {
                    if (targetWidth != scaledBitmap.getWidth() || targetHeight != scaledBitmap.getHeight()) {
                        flashBitmap = BitmapUtils2.scaleBitmap(scaledBitmap, targetWidth, targetHeight, scaleType, false, true);
                    } else {
                        flashBitmap = scaledBitmap;
                    }
                } else {
                    flashBitmap = scaledBitmap;
                }
                //compress,output to file
                if (destFile != null) {
                    String destPath = null;
                    destPath = StorageFileUtils.saveBitmapToFileWithQuality(flashBitmap, destFile, size, quality);
                    // A null destPath leaves the source path and dimensions in imageInfo.
                    if (destPath != null) {
                        imageInfo.path = destPath;
                        imageInfo.width = flashBitmap.getWidth();
                        imageInfo.height = flashBitmap.getHeight();
                        imageInfo.timestamp = new File(destPath).length();
                    }
                } else {
                    String dir = AttachmentFileUtils.getDownloadCacheDir(AppContext2.getContext());
                    if (dir != null) {
                        String destPath = null;
                        destPath = StorageFileUtils.saveBitmapToDirWithQuality(flashBitmap, dir, ".jpg", size, quality);
                        if (destPath != null) {
                            imageInfo.path = destPath;
                            imageInfo.width = flashBitmap.getWidth();
                            imageInfo.height = flashBitmap.getHeight();
                            imageInfo.timestamp = new File(destPath).length();
                        }
                    }
                }
                break;
            } catch (OutOfMemoryError err) {
                // Halves both decode dimensions with integer division and loops again, so
                // 2000x1500 becomes 1000x750; the number of retries has no limit.
                imageSize = new ImageSize(imageSize.getWidth() / 2, imageSize.getHeight() / 2);
                LogHelper.info("ImageCompressUtils", "prepareImg --OutOfMemoryError -- down size to " + imageSize.toString() + err.getMessage());
            } catch (Exception ex) {
                LogHelper.info("ImageCompressUtils", "prepareImg --Exception " + imageSize.toString() + ex.getMessage());
                break;
            } finally {
                // Recycles the output bitmap when one was produced, otherwise the decoded bitmap;
                // when no scaled copy was made, these are the same object.
                if (flashBitmap != null) {
                    if (!flashBitmap.isRecycled())
                        flashBitmap.recycle();
                } else if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
            }
        } while (true);

        return imageInfo;
    }
}
