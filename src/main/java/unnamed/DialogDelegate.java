package unnamed;

/**
 * The DialogFiller of a CustomDialog, under the name its callers use.
 */
public interface DialogDelegate extends DialogFiller {
}
