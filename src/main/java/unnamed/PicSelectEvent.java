package unnamed;

/**
 * The selection of the local photo list changed; its host refreshes the delete and select-all
 * buttons.
 */
public class PicSelectEvent {
}
