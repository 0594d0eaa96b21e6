package unnamed;

/**
 * The dash-cam's loop-period details were read.
 */
public class CirculatePeriodInfo {
}
