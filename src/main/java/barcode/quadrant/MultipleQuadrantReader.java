/*
 * Finds several barcodes in one image. It decodes once with the wrapped reader, then recursively
 * decodes the strips to the left of, above, to the right of and below the found code's bounding
 * box. Results gather in one list shared by the whole recursion. Each crop carries the x and y
 * offset of its origin, so stored points are mapped back to the coordinates of the top image. A
 * text already in the list is not added again, but the area around it is still searched.
 */
package barcode.quadrant;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.multi.MultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.Result;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;

public final class MultipleQuadrantReader implements MultipleBarcodeReader
{
    public final Reader delegate;

    public MultipleQuadrantReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        List<Result> results = new ArrayList<>();
        decodeRecursive(image, hints, results, 0, 0, 0);
        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return results.toArray(new Result[results.size()]);
    }

    public final void decodeRecursive(BinaryBitmap image, Map<DecodeHintType, ?> hints,
                                      List<Result> results, int xOffset, int yOffset, int depth) {
        // Depths 0 through 4 are decoded, so a call explores at most five nested levels, and each
        // level may branch into four crops.
        if (depth > 4) { // Limit recursion
            return;
        }

        Result result;
        try {
            result = delegate.decode(image, hints);
        } catch (ReaderException ignored) {
            return;
        }

        boolean duplicate = false;
        // Duplicates are matched on decoded text only, so two distinct codes that carry the same
        // text keep only the first one found.
        for (Result existingResult : results) {
            if (existingResult.getText().equals(result.getText())) {
                duplicate = true;
                break;
            }
        }
        if (!duplicate) {
            // Points are shifted by the accumulated offsets before storing, while the code below
            // keeps using the untranslated result, whose points are relative to this crop.
            results.add(translateResult(result, xOffset, yOffset));
        }

        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) {
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // The bounding box starts inverted (minimums at the full size, maximums at 0), so the
        // first non-null point sets all four bounds.
        float minX = width;
        float minY = height;
        float maxX = 0.0f;
        float maxY = 0.0f;
        for (ResultPoint point :  points) {
            if (point != null) {
                float x = point.getX();
                float y = point.getY();
                if (x < minX) {
                    minX = x;
                }
                if (y < minY) {
                    minY = y;
                }
                if (x > maxX) {
                    maxX = x;
                }
                if (y > maxY) {
                    maxY = y;
                }
            }
        }

        // Try scanning left
        if (minX > 100) { // If result is sufficiently to the right
            // Example: in a 1000-wide image with points spanning x 300 to 500, this crops columns
            // 0 to 299 and keeps the offsets, since the crop starts at the image origin.
            decodeRecursive(image.crop(0, 0, (int) minX, height), hints, results,
                    xOffset, yOffset, depth + 1);
        }
        // Try scanning top
        if (minY > 100) { // If result is sufficiently to the bottom
            decodeRecursive(image.crop(0, 0, width, (int) minY), hints, results,
                    xOffset, yOffset, depth + 1);
        }
        // Try scanning right
        if (maxX < width - 100) { // If result is sufficiently to the left
            // In the same example the right crop starts at column 500 with width 500, and xOffset
            // grows by 500 so points decoded there map back to the parent image.
            decodeRecursive(image.crop((int) maxX, 0, width - (int) maxX, height), hints, results,
                    xOffset + (int) maxX, yOffset, depth + 1);
        }
        // Try scanning bottom
        if (maxY < height - 100) { // If result is sufficiently to the top
            // The bottom crop begins at row maxY with yOffset advanced by the same amount; a side
            // with 100 pixels or less of room is not searched.
            decodeRecursive(image.crop(0, (int) maxY, width, height - (int) maxY), hints, results,
                    xOffset, yOffset + (int) maxY, depth + 1);
        }
    }

    /**
     * Returns a new Result with points shifted by the offsets, copying text, raw bytes, bit count,
     * format, timestamp and metadata; null point entries stay null, and a result without points is
     * returned as it is.
     */
    public static Result translateResult(Result result, int xOffset, int yOffset) {
        ResultPoint[] oldPoints = result.getResultPoints();
        if (oldPoints == null) {
            return result;
        }
        ResultPoint[] newPoints = new ResultPoint[oldPoints.length];
        for (int i = 0; i < oldPoints.length; i++) {
            ResultPoint oldPoint = oldPoints[i];
            if (oldPoint != null) {
                newPoints[i] = new ResultPoint(oldPoint.getX() + xOffset, oldPoint.getY() + yOffset);
            }
        }
        Result newResult = new Result(result.getText(), result.getRawBytes(), result.getNumBits(), newPoints, result.getBarcodeFormat(), result.getTimestamp());
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }
}
