package unnamed;

/**
 * A track's sub-sample information.
 */
public class SubsampleInformation {
}
