package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

/**
 * Decodes a MaxiCode from a pure image; requires the PURE_BARCODE hint.
 */
public final class MaxiCodeReader implements Reader {

    /**
     * Shared empty array; a pure image has no finder pattern, so results never carry points.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * One decoder instance is reused for every call on this reader.
     */
    public final Decoder decoder = new Decoder();

    /**
     * Decodes a MaxiCode in an image without hints, which always fails because
     * only pure barcodes are supported.
     *
     * @return the decoded result
     * @throws NotFoundException if no MaxiCode can be found
     * @throws ChecksumException if an error in the code is detected
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // A null hints map never contains PURE_BARCODE, so this overload always throws
        // NotFoundException.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        // Only the presence of the PURE_BARCODE key is checked, not its value. Any other image is
        // rejected before sampling.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Only pure images are supported: sample the module grid directly
        BitMatrix bits = sampleGrid(image.getBlackMatrix());

        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                NO_POINTS,
                BarcodeFormat.MAXICODE);

        // Error-correction metadata is attached only when the decoder reports a level.
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // nothing needs to be reset
    }

    /**
     * Samples the 30 x 33 module grid of a "pure" image -- that is, a monochrome image
     * which contains only an unrotated, unskewed code inside its enclosing rectangle.
     */
    public static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {

        // Null when the image has no black pixels, which is reported as not found.
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        // MaxiCode has 33 rows of 30 modules, so the matrix is 30 wide and 33 high.
        BitMatrix bits = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Samples each row at its vertical centre. With height 165, each module is 5 px: row 0
            // reads top+2 and row 1 reads top+7.
            int iy = top + (y * height + height / 2) / 33;
            // Odd rows add half a module. With width 150, x=0 reads left+2 on even rows and left+5
            // on odd rows.
            for (int x = 0; x < 30; x++) {
                // odd rows are shifted by half a module
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                // Set bits mark black modules, matching the black matrix they were sampled from.
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }
}
