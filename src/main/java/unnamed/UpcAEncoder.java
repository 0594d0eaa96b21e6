/*
 * Encodes UPC-A barcodes by turning the digits into an EAN-13 string with a leading 0 and passing
 * it to ZXing's EAN13Writer, whose BitMatrix is returned. An 11-digit input gets its check digit
 * computed first, while a 12-digit input keeps the check digit it was given.
 */
package unnamed;

import com.google.zxing.Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * This object renders a UPC_A code as a {@link BitMatrix}.
 */
public final class UpcAEncoder implements Writer {

  public final EAN13Writer encoder = new EAN13Writer();

  /**
   * Any length other than 11 or 12 throws IllegalArgumentException.
   */
  public static String upcAToEan13(String upcA) {
    int length = upcA.length();
    StringBuilder ean13 = new StringBuilder(upcA);
    switch (length) {
      case 12: // 12 digits: only the 0 prefix is added
        ean13.insert(0, '0');
        break;
      case 11: // 11 digits: compute the check digit and add the 0 prefix
        int sum = 0;
        for (int i = 0; i < 11; i++) {
          int digit = upcA.charAt(i) - '0';
          // Digits at even indexes (1st, 3rd, up to 11th) are weighted 3 and the others 1.
          sum += (i % 2 == 0) ? 3 * digit : digit;
        }
        // Subtracting from 1000 keeps the value non-negative, since the largest possible sum is
        // 207. Example: 03600029145 sums to 42 + 16 = 58, and (1000 - 58) % 10 = 2, giving
        // 0036000291452.
        sum = (1000 - sum) % 10;
        ean13.insert(0, '0');
        ean13.append(sum);
        break;
      default: throw new IllegalArgumentException(
              "Requested contents should be 11 or 12 digits long, but got " + upcA.length());
    }
    return ean13.toString();
  }

  @Override
  public BitMatrix encode(String contents,
                                 BarcodeFormat format,
                                 int width,
                                 int height,
                                 Map<EncodeHintType,?> hints) throws WriterException {
    // Only UPC_A is accepted, and the delegate is always called with EAN_13.
    if (format != BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    return encoder.encode(upcAToEan13(contents), BarcodeFormat.EAN_13, width, height, hints);
  }

  @Override
  public BitMatrix encode(String contents,
                                 BarcodeFormat format,
                                 int width,
                                 int height) throws WriterException {
    // Same as the five-argument form with no hints.
    return encode(contents, format, width, height, null);
  }

}
