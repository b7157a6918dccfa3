/*
 * Turns a string into a scaled, centered Aztec BitMatrix. encode reads optional hints for charset,
 * error-correction percentage and layer count, falling back to ISO-8859-1, 33 and 0. encodeAztec
 * then checks the format, encodes the string's bytes with Encoder and passes the symbol to
 * renderMatrix, which scales it by a whole number and pads it evenly.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {

  public static BitMatrix encodeAztec(String contents, BarcodeFormat format, int width, int height,
                                        Charset charset, int eccPercent, int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    AztecCode code = Encoder.encode(contents.getBytes(charset), eccPercent, layers);

    return renderMatrix(code, width, height);
  }

  public static BitMatrix renderMatrix(AztecCode code, int width, int height) {
    BitMatrix input = code.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // The output is never smaller than the symbol; a requested size of 0 yields the symbol at
    // scale 1 with no margin.
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // Largest integer scale that fits both axes. Example: a 15x15 symbol into 100x80 gives min(6,
    // 5) = 5, horizontal offset (100 - 75) / 2 = 12 and vertical offset (80 - 75) / 2 = 2, so
    // module (x, y) fills the 5x5 block at (12 + 5x, 2 + 5y).
    int scale = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    // Despite its name this is the horizontal offset, used to start xOutput below; xOutputPadding
    // is the vertical one.
    int yOutputPadding = (outputWidth - (inputWidth * scale)) / 2;
    int xOutputPadding = (outputHeight - (inputHeight * scale)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int y = 0, yOutput = xOutputPadding; y < inputHeight; y++, yOutput += scale) {
      for (int x = 0, xOutput = yOutputPadding; x < inputWidth; x++, xOutput += scale) {
        if (input.get(x, y)) {
          output.setRegion(xOutput, yOutput, scale, scale);
        }
      }
    }

    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                           Map<EncodeHintType,?> hints) {

    Charset charset = StandardCharsets.ISO_8859_1;
    int eccPercent = 33;
    int layers = 0;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // Hint values are read through toString, so Integer or String values both work;
        // non-numeric text throws NumberFormatException.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

}
