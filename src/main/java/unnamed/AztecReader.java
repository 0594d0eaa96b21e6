package unnamed;

import com.dcloud.zxing2.BarcodeFormat;
import com.dcloud.zxing2.DecodeHintType;
import com.dcloud.zxing2.FormatException;
import com.dcloud.zxing2.NotFoundException;
import com.dcloud.zxing2.ResultMetadataType;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader2 {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return the result representing the content encoded by the Aztec code
   * @throws NotFoundException     if an Aztec code cannot be found
   * @throws FormatException       if an Aztec code cannot be decoded
   */
  @Override
  public DecodeResult decode(BinaryImage image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  @Override
  public DecodeResult decode(BinaryImage image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException {

    NotFoundException notFoundException = null;
    FormatException formatException = null;
    AztecDetector detector = new AztecDetector(image.getBlackMatrix());
    DecodedContent decoderResult = null;
    DetectedPoint[] points = null;
    try {
      // First pass uses detect(false); detect(true) is tried only when this one gives no result.
      AztecDetection detectorResult = detector.detect(false);
      points = detectorResult.getPoints();
      decoderResult = new AztecDecoder().decode(detectorResult);
    } catch (NotFoundException e) {
      notFoundException = e;
    } catch (FormatException e) {
      formatException = e;
    }
    if (decoderResult == null) {
      try {
        AztecDetection detectorResult = detector.detect(true);
        points = detectorResult.getPoints();
        decoderResult = new AztecDecoder().decode(detectorResult);
      } catch (NotFoundException | FormatException e) {
        // When both passes fail, the first pass's exception wins, NotFoundException before
        // FormatException. The second pass's own exception is thrown only when the first left
        // neither.
        if (notFoundException != null) {
          throw notFoundException;
        }
        if (formatException != null) {
          throw formatException;
        }
        throw e;
      }
    }
    // Points are reported only after a successful decode, so points is set by then.
    if (hints != null) {
      PointCallback rpcb = (PointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (DetectedPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    DecodeResult result = new DecodeResult(decoderResult.getText(),
        decoderResult.getRawBytes(),
        points,
        BarcodeFormat.AZTEC);
    // Metadata is added only for values the decoder supplied.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getEcLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  /**
   * Keeps no state between decodes, so there is nothing to clear.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
