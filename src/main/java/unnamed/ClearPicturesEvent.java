package unnamed;

/** The DVR picture tab left its select mode and cleared its selection. */
public class ClearPicturesEvent {
}
