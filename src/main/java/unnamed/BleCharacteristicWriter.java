package unnamed;

/**
 * The name DataWriteThread gives to {@link OtaWriter}.
 */
public interface BleCharacteristicWriter extends OtaWriter {
}
