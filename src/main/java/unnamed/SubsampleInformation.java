package unnamed;

/**
 * A track's sub-sample information; written from MultiplyTimeScaleTrack, which passes it through.
 */
public class SubsampleInformation {
}
