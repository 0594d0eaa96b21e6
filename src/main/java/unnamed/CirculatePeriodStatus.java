package unnamed;

/**
 * The dash-cam answered a change of its loop period.
 */
public class CirculatePeriodStatus {
}
