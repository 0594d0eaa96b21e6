/*
 * A read-only view of a track: each getter returns one table or flag, supplied by the
 * implementation. Lists are typed by the box entry they come from, so durations are
 * TimeToSampleBox entries and the chunk layout is SampleToChunkBox entries.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A media track as MultiplyTimeScaleTrack reads and re-offers it: its sample timing tables,
 * metadata, sync samples, edits and flags.
 */
public interface Track {
    List<SampleToChunkBox.SampleToChunkEntry> getSamples();

    SampleDescriptionBox getSampleDescriptionBox();

    TripRecord getTrackMetaData();

    List<TimeToSampleBox.TimeToSampleEntry> getSampleDurations();

    long[] getSyncSamples();

    SubsampleInformation getSubsampleInformation();

    Box getSampleGroups();

    String getHandler();

    boolean isInPoster();

    List<EditListBox.EditListEntry> getEdits();

    List<ByteBuffer> getSampleEncryption();

    boolean isEnabled();

    boolean isInMovie();

    boolean isInPreview();
}
