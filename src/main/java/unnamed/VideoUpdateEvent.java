package unnamed;

/** The phone's downloaded dash-cam videos changed; the local list reloads. */
public class VideoUpdateEvent {
}
