package unnamed;

/**
 * The name ComponentManager gives to {@link EcologyDeviceService}.
 */
public interface DeviceBridge extends EcologyDeviceService {
}
