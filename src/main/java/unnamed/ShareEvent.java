package unnamed;

/** The share button of a local video was tapped outside select mode. */
public class ShareEvent {
}
