/*
 * Decodes an Aztec symbol from a binarized image in up to two passes over one Detector. The first
 * pass detects with the flag false; if it threw or gave no decoder result, a second pass detects
 * with the flag true. Points from the pass that succeeded go to an optional callback taken from
 * the hints and into the Result. The Result also gets the decoded text, raw bytes and bit count,
 * plus any byte segments or error-correction level as metadata.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;

import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.common.DecoderResult;

public final class AztecReader implements Reader {

  /**
   * Delegates with null hints, so no result-point callback fires.
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException {

    AztecDetectorResult detectorResult = null;
    ResultPoint[] points = null;
    DecoderResult decoderResult = null;
    NotFoundException nfe = null;
    FormatException fe = null;

    Detector detector = new Detector(image.getBlackMatrix());
    try {
      detectorResult = detector.detect(false);
      points = detectorResult.getPoints();
      decoderResult = new Decoder().decode(detectorResult);
    } catch (NotFoundException e) {
      nfe = e;
    } catch (FormatException e) {
      fe = e;
    }

    // Any first-pass failure triggers the second pass; a successful first pass skips it and keeps
    // its own points.
    if (decoderResult == null || nfe != null || fe != null) {
      try {
        detectorResult = detector.detect(true);
        points = detectorResult.getPoints();
        decoderResult = new Decoder().decode(detectorResult);
      } catch (NotFoundException | FormatException e) {
        // When both passes fail, the first pass's exception wins, NotFoundException before
        // FormatException; the second pass's exception surfaces only if the first threw nothing.
        if (nfe != null) {
          throw nfe;
        } else if (fe != null){
          throw fe;
        }
        throw e;
      }
    }

    // The callback is looked up only when hints exist; a missing key also yields null and skips
    // the loop.
    ResultPointCallback callback = hints == null ? null :
        (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

    if (callback != null) {
      for (ResultPoint point : points) {
        callback.foundPossibleResultPoint(point);
      }
    }

    Result result = new Result(decoderResult.getText(),
                                           decoderResult.getRawBytes(),
                                           decoderResult.getNumBits(),
                                           points,
                                           BarcodeFormat.AZTEC,
                                           System.currentTimeMillis());

    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
