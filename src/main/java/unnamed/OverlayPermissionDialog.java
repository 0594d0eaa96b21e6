package unnamed;

/**
 * Event bus message posted by ProjectionService when it has no projection screen to show: the
 * overlay ("draw over other apps") permission has to be asked for.
 */
public class OverlayPermissionDialog {
}
