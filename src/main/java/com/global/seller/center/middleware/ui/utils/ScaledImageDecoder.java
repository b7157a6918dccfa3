/*
 * Decodes images from local file paths into bitmaps on top of the image loader's base decoder,
 * choosing an inSampleSize from the target size and scale type. When exact scaling is on, it
 * raises that sample size until neither side exceeds the shared maxImageSize limit. decode reads
 * the header, resets the stream, decodes and then applies orientation in one pass.
 * prepareDecodeParams instead reads size and EXIF orientation ahead of time into a DecodeParams.
 * decodeWithParams and createDecodingOptions later reuse that object instead of reading the header
 * again.
 */
package com.global.seller.center.middleware.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import androidx.exifinterface.media.ExifInterface;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes local image files to {@link Bitmap}, optionally raising the sample size so that the decoded
 * bitmap does not exceed the maximum texture size.
 *
 * @see ImageScaleType
 */
public class ScaledImageDecoder extends BaseImageDecoder {

    /**
     * Square limit shared by every instance, set once when the class loads; it is public and
     * non-final, and computeMaxSampleSize reads it on each call.
     */
    public static ImageSize maxImageSize;

    static {
        // Filled by the GL query; if the query leaves the slot at its initial 0, the 2048 floor
        // below applies.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // The limit is never below 2048: a reported 4096 gives 4096x4096, a reported 0 gives
        // 2048x2048.
        int maxBitmapSize = Math.max(maxTextureSize[0], 2048);
        maxImageSize = new ImageSize(maxBitmapSize, maxBitmapSize);
    }

    public ScaledImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
	}

	/**
     * Computes subsampling scale for image. The result is never less than 1.
     *
     * @param imageSize Original image size
     * @param targetSize Target image size to scale original image
     * @param viewScaleType View scale type
     * @param powerOf2 Indicating whether the scale is approximated by powers of 2
     * @param exactScale Indicating whether the scale is raised further so the result fits {@link #maxImageSize}
     * @return Subsampling scale
     */
    public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2, boolean exactScale) {
        int imageWidth = imageSize.getWidth();
        int imageHeight = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        // Example, image 4000x3000 and target 1000x500: FIT_INSIDE with powers of 2 gives 2
        // (halves 2000 > 1000), then 4 (750 > 500), and stops at 500x375. CROP gives 2 and stops
        // because 1000 > 1000 fails.
        int scale = 1;

        switch (viewScaleType) {
            case FIT_INSIDE:
            	if (powerOf2) {
                    final int halfWidth = imageWidth / 2;
                    final int halfHeight = imageHeight / 2;
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
                        scale *= 2;
                    }
                } else {
                    // Needs non-zero target sides, since integer division by zero throws; for
                    // 4000x3000 into 1000x500 this is max(4, 6) = 6, while CROP below takes min(4,
                    // 6) = 4.
                    scale = Math.max(imageWidth / targetWidth, imageHeight / targetHeight); // max
                }
            	break;
            case CROP:
            	if (powerOf2) {
                    final int halfWidth = imageWidth / 2;
                    final int halfHeight = imageHeight / 2;
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(imageWidth / targetWidth, imageHeight / targetHeight); // min
                }
                break;
        }

        // Integer division yields 0 when the image is smaller than the target, for example 300 /
        // 500, so the scale is clamped to 1.
        if (scale < 1) {
            scale = 1;
        }

        if (exactScale) {
            scale = computeMaxSampleSize(imageWidth, imageHeight, scale, powerOf2);
        }

        return scale;
    }

	/**
	 * Raises the scale until the scaled image fits within {@link #maxImageSize}.
	 */
	public static int computeMaxSampleSize(int imageWidth, int imageHeight, int scale, boolean powerOf2) {
		int maxWidth = maxImageSize.getWidth();
		int maxHeight = maxImageSize.getHeight();
        // Needs scale of at least 1. Example with a 2048 limit and a 5000x3000 image: powers of 2
        // go 1, 2, 4 (5000/4 = 1250 fits), and steps of one go 1, 2, 3 (5000/3 = 1666 fits).
        while ((imageWidth / scale) > maxWidth || (imageHeight / scale) > maxHeight) {
        	if(powerOf2){
        		scale *= 2;
        	}else{
        		scale += 1;
        	}
        }
		return scale;
	}

	/**
	 * Exceptions from header reading or decoding propagate after the stream is closed. The options
	 * come from the base class, not prepareSampledOptions, so maxImageSize is not applied on this
	 * path.
	 */
	@Override
	public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
		InputStream imageStream = getImageStream(imageDecodingInfo);
		ImageFileInfo imageInfo;
		Bitmap bitmap = null;
		try {
			imageInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
			// The header pass consumed part of the stream, so decoding must start again from the
			// first byte.
			imageStream = resetStream(imageStream, imageDecodingInfo);
			BitmapFactory.Options decodeOptions = prepareDecodingOptions(imageInfo.imageSize, imageDecodingInfo);
			bitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
		} finally {
			IoUtils.closeSilently(imageStream);
		}

		if (bitmap == null) {
			L.e("Image can't be decoded [%s]", imageDecodingInfo.getImageKey());
		} else {
			// Rotation and horizontal flip come from the EXIF data read during the header pass.
			bitmap = considerExactScaleAndOrientatiton(bitmap, imageDecodingInfo, imageInfo.exif.rotation,
					imageInfo.exif.flipHorizontal);
		}
		return bitmap;
	}
	
	/**
	 * The resulting DecodeParams carries only size and orientation, with imageFileInfo null and
	 * exactScale false. Orientation comes from readOrientation, not from the header pass's own
	 * EXIF result.
	 */
	public DecodeParams prepareDecodeParams(ImageDecodingInfo imageDecodingInfo) throws IOException{
		InputStream imageStream = getImageStream(imageDecodingInfo);
		SizeWithOrientation sizeWithOrientation;
		try {
			ImageFileInfo imageFileInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
			String imageUri = imageDecodingInfo.getImageUri();
			if (imageUri != null && imageUri.startsWith("file://")) {
				imageUri = imageUri.substring("file://".length());
			}
			OrientationInfo orientationInfo = readOrientation(imageUri);
			sizeWithOrientation = new SizeWithOrientation(imageFileInfo.imageSize,orientationInfo);
		} finally {
			IoUtils.closeSilently(imageStream);
		}
		return new DecodeParams(sizeWithOrientation);
	}
	
	public BitmapFactory.Options createDecodingOptions(ImageDecodingInfo imageDecodingInfo,
			DecodeParams decodeParams) {
		// Builds options from cached size without opening the file; null params give null options.
		return decodeParams != null ? prepareDecodingOptions(decodeParams.getImageSize(), imageDecodingInfo): null;
	}
	
	/**
	 * An IOException from opening the stream propagates. Any exception inside the try is logged
	 * and ends as a null return, including params with neither field set.
	 */
	public Bitmap decodeWithParams(ImageDecodingInfo imageDecodingInfo,DecodeParams decodeParams) throws IOException {
        InputStream imageStream = getImageStream(imageDecodingInfo);
        Bitmap bitmap = null;
        ImageFileInfo imageInfo = null;
        SizeWithOrientation scaleAndOrientation = null;
        try {
        	scaleAndOrientation = decodeParams != null? DecodeParams.getSizeAndOrientation(decodeParams) : null;
        	// Params built from a SizeWithOrientation leave imageInfo null here, so the size and
        	// orientation below fall back to scaleAndOrientation.
        	imageInfo = decodeParams != null? DecodeParams.getImageFileInfo(decodeParams) : defineImageSizeAndRotation(imageStream, imageDecodingInfo);
        	imageStream = resetStream(imageStream, imageDecodingInfo);
            // Exact scaling is on when no params were given, or when the params were flagged with
            // setExactScale.
            BitmapFactory.Options decodeOptions = prepareSampledOptions(imageInfo == null? scaleAndOrientation.imageSize : imageInfo.imageSize, imageDecodingInfo, decodeParams == null || DecodeParams.isExactScale(decodeParams));
            bitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
        } catch (Exception e) {
        	// Appending "" keeps a null message from reaching the logger as a null reference.
        	LogHelper.info("cmm", e.getMessage()+"");
        } finally {
            IoUtils.closeSilently(imageStream);
        }

        if (bitmap == null) {
            L.e("Image can't be decoded [%s]", imageDecodingInfo.getImageKey());
        } else {
        	// Orientation from the header pass wins when present; otherwise the value cached by
        	// readOrientation is used.
        	int rotation = imageInfo == null ? scaleAndOrientation.orientation.rotation : imageInfo.exif.rotation;
        	boolean flipHorizontal = imageInfo == null ? scaleAndOrientation.orientation.flipHorizontal : imageInfo.exif.flipHorizontal;
            bitmap = considerExactScaleAndOrientatiton(bitmap, imageDecodingInfo,rotation, flipHorizontal);
        }
        return bitmap;
    }
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees plus a horizontal flip, for example
	 * TRANSPOSE to 270 and flipped. Normal, unknown tags and unreadable files give 0 and no flip.
	 */
	public OrientationInfo readOrientation(String imageUri) {
		int rotation = 0;
		boolean flipHorizontal = false;
		try {
			ExifInterface exif = new ExifInterface(imageUri);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					rotation = 0;
					flipHorizontal = true;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					rotation = 180;
					flipHorizontal = true;
					break;
				case ExifInterface.ORIENTATION_TRANSPOSE:
					rotation = 270;
					flipHorizontal = true;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				case ExifInterface.ORIENTATION_TRANSVERSE:
					rotation = 90;
					flipHorizontal = true;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			L.w("Can't read EXIF tags from file [%s]", imageUri);
		}
		return new OrientationInfo(rotation,flipHorizontal);

    }

    /**
     * Create {@linkplain BitmapFactory.Options options for decoding} and calculate inSampleSize
     */
	public BitmapFactory.Options prepareSampledOptions(ImageSize imageSize, ImageDecodingInfo decodingInfo, boolean isExactScale) {
		ImageScaleType scaleType = decodingInfo.getImageScaleType();
		int scale;
		if (scaleType == ImageScaleType.NONE) {
			scale = 1;
        } else if (scaleType == ImageScaleType.NONE_SAFE) {
            // The library computes its own minimum sample size from the image size alone, ignoring
            // the target.
            scale = ImageSizeUtils.computeMinImageSampleSize(imageSize);
		} else {
			ImageSize targetSize = decodingInfo.getTargetSize();
			boolean powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2;
            scale = computeSampleSize(imageSize, targetSize, decodingInfo.getViewScaleType(), powerOf2, isExactScale);
		}
        // Logs only when the image is actually subsampled.
        if (scale > 1 && loggingEnabled) {
            L.d("Subsample original image (%1$s) to %2$s (scale = %3$d) [%4$s]", imageSize, imageSize.scaleDown(scale), scale, decodingInfo.getImageKey());
        }

		BitmapFactory.Options decodeOptions = decodingInfo.getDecodingOptions();
		decodeOptions.inSampleSize = scale;
        return decodeOptions;
    }

	/**
	 * Only local files are supported: an empty uri or a missing file returns null instead of
	 * throwing. Any other scheme is treated as a literal file path.
	 */
	@Override
	public InputStream getImageStream(ImageDecodingInfo info) throws IOException {
		String uri = info.getImageUri();
		if(!StringUtils2.isEmpty(uri)){
			File imageFile = null;
			if(uri.startsWith("file://")){
				uri = uri.substring("file://".length(),uri.length());
			}
			imageFile = new File(uri);
			if(!imageFile.exists()){
				return null;
			}
			return new FileInputStream(imageFile);
		}
		return null;
	}
	
	/**
	 * Holds either a SizeWithOrientation or an ImageFileInfo, depending on the constructor, plus
	 * an exact-scale flag that defaults to false.
	 */
	public static class DecodeParams {
		public boolean exactScale;
		public SizeWithOrientation sizeAndOrientation;
		public ImageFileInfo imageFileInfo;
		
		public DecodeParams(SizeWithOrientation sizeAndOrientation) {
			super();
			this.sizeAndOrientation = sizeAndOrientation;
		}
		public DecodeParams(ImageFileInfo fileInfo) {
			super();
			this.imageFileInfo = fileInfo;
		}
		/**
		 * Each instance getter prefers imageFileInfo when it is set and otherwise reads
		 * sizeAndOrientation.
		 */
		public boolean isFlipHorizontal(){
			if(imageFileInfo != null){
				return imageFileInfo.exif.flipHorizontal;
			}else{
				return sizeAndOrientation.orientation.flipHorizontal;
			}
		}
		public ImageSize getImageSize(){
			if(imageFileInfo != null){
				return imageFileInfo.imageSize;
			}else{
				return sizeAndOrientation.imageSize;
			}
		}
		public int getRotation(){
			if(imageFileInfo != null){
				return imageFileInfo.exif.rotation;
			}else{
				return sizeAndOrientation.orientation.rotation;
			}
		}

		/**
		 * Static accessors read the raw fields for decodeWithParams, which handles the null cases
		 * itself.
		 */
		public static boolean isExactScale(DecodeParams decodeParams) {
			return decodeParams.exactScale;
		}

		public static ImageFileInfo getImageFileInfo(DecodeParams decodeParams) {
			return decodeParams.imageFileInfo;
		}

		public static SizeWithOrientation getSizeAndOrientation(DecodeParams decodeParams) {
			return decodeParams.sizeAndOrientation;
		}

		public void setExactScale(boolean exactScale){
			this.exactScale = exactScale;
		}
		
	}
	/**
	 * Pairs a header-derived image size with orientation read separately by readOrientation.
	 */
	public static class SizeWithOrientation {
		public final ImageSize imageSize;
		public final OrientationInfo orientation;

		public SizeWithOrientation(ImageSize imageSize, OrientationInfo orientation) {
			this.imageSize = imageSize;
			this.orientation = orientation;
		}
	}
	/**
	 * Rotation is in clockwise degrees, one of 0, 90, 180 or 270 when built by readOrientation.
	 */
	public static class OrientationInfo{
		public final int rotation;
		public final boolean flipHorizontal;

		/**
		 * 0(ExifInterface.ORIENTATION_UNDEFINED),1（ExifInterface.ORIENTATION_NORMAL）的情况
		 */
		public OrientationInfo() {
			this.rotation = 0;
			this.flipHorizontal = false;
		}
		public OrientationInfo(int rotation, boolean flipHorizontal) {
			super();
			this.rotation = rotation;
			this.flipHorizontal = flipHorizontal;
		}
	}
}
