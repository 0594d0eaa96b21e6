package unnamed;

/** Event bus message: the phone's Wi-Fi hotspot was switched on. */
public class WifiApEvent {
}
