/*
 * Wraps another reader and decodes one barcode by trying the four quarters of the image in turn,
 * then a half-size window centered in it. Each quarter is cropped at half width and half height.
 * The points of a hit are shifted by the crop's origin so they are in the full image's
 * coordinates.
 */
package barcode.quadrant;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;

import java.util.Map;

import com.google.zxing.Result;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;

public final class QuadrantReader implements Reader
{
    public final Reader delegate;

    public QuadrantReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Top-left
        try {
            // Only NotFoundException moves on to the next region, so a checksum or format failure
            // in any quarter is thrown to the caller at once; the top-left crop needs no shift
            // since its origin is 0,0.
            return delegate.decode(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException ignored) {
        }

        // Top-right
        try {
            Result result = delegate.decode(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            // shiftPoints replaces the entries of the array returned by getResultPoints, so the
            // returned result's points change without building a new Result.
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException ignored) {
        }

        // Bottom-left
        try {
            Result result = delegate.decode(image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
        }

        // Bottom-right
        try {
            Result result = delegate.decode(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
        }

        // Center
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        // The center window covers the middle half; for an 800x600 image it starts at (200, 150)
        // and is 400x300.
        BinaryBitmap centerBitmap = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);
        // There is no catch here, so if the center also fails, its NotFoundException is what the
        // caller receives.
        Result result = delegate.decode(centerBitmap, hints);
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    public static void shiftPoints(ResultPoint[] points, int dx, int dy) {
        // A null array is left alone.
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint oldPoint = points[i];
                points[i] = new ResultPoint(oldPoint.getX() + dx, oldPoint.getY() + dy);
            }
        }
    }
}
