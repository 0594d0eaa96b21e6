/*
 * Wraps another track and multiplies its time scale by an integer factor, scaling sample durations
 * by the same factor so each sample's length in seconds stays the same. Every other query is
 * forwarded to the source unchanged. The scaled lists are rebuilt on each call rather than stored.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MultiplyTimeScaleTrack implements Track {

    public Track source;
    public int scale;

    public MultiplyTimeScaleTrack(Track source, int scale) {
        this.source = source;
        this.scale = scale;
    }

    /**
     * Each entry keeps its count and has its delta multiplied, so count 10 with delta 512 at scale
     * 2 becomes count 10 with delta 1024. An empty list gives an empty list, and new entries are
     * built, so the input entries are not changed.
     */
    public static List<TimeToSampleBox.TimeToSampleEntry> scaleDurations(List<TimeToSampleBox.TimeToSampleEntry> decodingTime, int scale) {
        TimeToSampleBox.TimeToSampleEntry entry;
        LinkedList<TimeToSampleBox.TimeToSampleEntry> timeToSampleEntries = new LinkedList<TimeToSampleBox.TimeToSampleEntry>();
        // The body reads the next entry and the update clause appends its scaled copy, so each
        // pass adds exactly the entry fetched in that pass.
        for (Iterator<TimeToSampleBox.TimeToSampleEntry> iterator = decodingTime.iterator(); iterator.hasNext(); timeToSampleEntries.add(new TimeToSampleBox.TimeToSampleEntry(entry.getCount(), scale * entry.getDelta()))) {
            entry = iterator.next();
        }

        return timeToSampleEntries;
    }

    /**
     * A null list gives null. Otherwise each entry keeps its count and has its offset multiplied,
     * so offset 3 at scale 4 becomes 12.
     */
    public static List<SampleToChunkBox.SampleToChunkEntry> scaleEntries(List<SampleToChunkBox.SampleToChunkEntry> items, int scale) {
        List<SampleToChunkBox.SampleToChunkEntry> scaledItems = null;
        SampleToChunkBox.SampleToChunkEntry item;
        if (items != null) {
            scaledItems = new ArrayList<>(items.size());
            for (Iterator<SampleToChunkBox.SampleToChunkEntry> iterator = items.iterator();
                    iterator.hasNext();
                    scaledItems.add(new SampleToChunkBox.SampleToChunkEntry(item.getCount(), item.getOffset() * scale))) {
                item = iterator.next();
            }
        }
        return scaledItems;
    }

    @Override
    public List<SampleToChunkBox.SampleToChunkEntry> getSamples() {
        return scaleEntries(this.source.getSamples(), this.scale);
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return this.source.getSampleDescriptionBox();
    }

    @Override
    public TripRecord getTrackMetaData() {
        // Works on a clone so the source's time scale is not changed; the time scale is read
        // again from source, not from the copy.
        TripRecord trackMetaData = (TripRecord) this.source.getTrackMetaData().clone();
        // With a source time scale of 600 and a scale of 2, the copy gets 1200 and a delta of 512
        // becomes 1024. Since 512/600 and 1024/1200 are equal, each sample's length in seconds is
        // unchanged.
        trackMetaData.setTimescale(this.source.getTrackMetaData().getTimescale() * this.scale);
        return trackMetaData;
    }

    @Override
    public List<TimeToSampleBox.TimeToSampleEntry> getSampleDurations() {
        return scaleDurations(this.source.getSampleDurations(), this.scale);
    }

    @Override
    public long[] getSyncSamples() {
        return this.source.getSyncSamples();
    }

    @Override
    public SubsampleInformation getSubsampleInformation() {
        return this.source.getSubsampleInformation();
    }

    @Override
    public Box getSampleGroups() {
        return this.source.getSampleGroups();
    }

    @Override
    public String getHandler() {
        return this.source.getHandler();
    }

    @Override
    public boolean isInPoster() {
        return this.source.isInPoster();
    }

    @Override
    public List<EditListBox.EditListEntry> getEdits() {
        return this.source.getEdits();
    }

    @Override
    public List<ByteBuffer> getSampleEncryption() {
        return this.source.getSampleEncryption();
    }

    @Override
    public boolean isEnabled() {
        return this.source.isEnabled();
    }

    @Override
    public boolean isInMovie() {
        return this.source.isInMovie();
    }

    @Override
    public boolean isInPreview() {
        return this.source.isInPreview();
    }

    @Override
    public String toString() {
        return "MultiplyTimeScaleTrack{source=" + source + '}';
    }
}
