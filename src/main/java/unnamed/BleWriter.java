package unnamed;

/**
 * The name RoadNaviBleClient gives to {@link OtaWriter}.
 */
public interface BleWriter extends BleCharacteristicWriter {
}
