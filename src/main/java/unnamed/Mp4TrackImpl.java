/*
 * Builds a track model from an MP4 TrackBox by copying the sample table's time-to-sample,
 * sample-to-chunk, edit-list and sync-sample data into its own fields. If the parent container has
 * a MovieExtendsBox, the constructor then walks every movie fragment for the same track id and
 * appends one entry per fragment sample, using per-sample values first and falling back to
 * fragment-header and track-extends defaults. Sync samples found in fragments are appended after
 * those from the sync sample box. Finally header values go to the base Track setters and to
 * trackMetaData. Getters return the stored lists and arrays themselves.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Representation of a Track. This class joins the SampleTable with the
 * samples bytes.
 */
public  class Mp4TrackImpl extends Track {


    /**
     * Starts as an empty array so the fragment merge below can append to it even when no
     * sync sample box is present.
     */
    public long[] syncSamples = new long[0];

    public String handlerType;
    public MediaHeader mediaHeader;
    public TripRecord trackMetaData = new TripRecord();

    public List<ByteBuffer> samples;

    public List<TimeToSampleBox.TimeToSampleEntry> timeToSampleEntries;
    public List<SampleToChunkBox.SampleToChunkEntry> chunkEntries;
    public List<EditListBox.EditListEntry> editEntries;
    public SampleDescriptionBox sampleDescriptionBox;


    /**
     * Creates a track from a TrackBox and its dependent boxes.
     *
     * @param trackBox the <code>TrackBox</code> containing the <code>hdlr</code>
     *                 child atom
     */
    public Mp4TrackImpl(TrackBox trackBox) {
        // The track id is matched against TrackExtendsBox and TrackFragmentHeader ids below to
        // select this track's fragments.
        long trackId = trackBox.getTrackHeader().getTrackId();
        // Sample bytes come from a SampleBufferList built over the same track box.
        samples = new SampleBufferList(trackBox);
        SampleTableBox sampleTableBox = trackBox.getMediaBox().getMediaInformation().getSampleTable();


        handlerType = trackBox.getMediaBox().getHandlerBox().getHandlerType();
        mediaHeader = trackBox.getMediaBox().getMediaInformation().getMediaHeader();

        timeToSampleEntries = new LinkedList<TimeToSampleBox.TimeToSampleEntry>();
        chunkEntries = new LinkedList<SampleToChunkBox.SampleToChunkEntry>();
        editEntries = new LinkedList<EditListBox.EditListEntry>();
        // addAll copies references, so later in-place updates to an entry (sample count or first
        // chunk) also change the entry object held by the original box.
        timeToSampleEntries.addAll(sampleTableBox.getTimeToSampleBox().getEntries());

        // Each optional box is skipped when absent, leaving its list empty or syncSamples at
        // length 0.
        if( sampleTableBox.getSampleToChunkBox()!=null){
            chunkEntries.addAll(sampleTableBox.getSampleToChunkBox().getEntries());
        }

        if(sampleTableBox.getEditListBox()!=null) {
            editEntries.addAll(sampleTableBox.getEditListBox().getEntries());
        }

        if (sampleTableBox.getSyncSampleBox() != null) {
            syncSamples = sampleTableBox.getSyncSampleBox().getSizes();
        }
        sampleDescriptionBox = sampleTableBox.getSampleDescriptionBox();

        // Track-extends boxes are looked up in the track box's parent, while fragments are later
        // looked up in the whole ISO file.
        List<MovieExtendsBox> movieExtendsBoxes = trackBox.getParent().getBoxes(MovieExtendsBox.class);
        if (movieExtendsBoxes.size() > 0) {

            Iterator<MovieExtendsBox> movieExtendsBoxIterator = movieExtendsBoxes.iterator();
            while (movieExtendsBoxIterator.hasNext()) {
                MovieExtendsBox movieExtendsBox = (MovieExtendsBox) movieExtendsBoxIterator.next();

                for (TrackExtendsBox trackExtendsBox : movieExtendsBox.getBoxes(TrackExtendsBox.class)) {
                    // Only a trex with the same track id supplies the fallback duration and flags
                    // used in the scan below.
                    if (trackExtendsBox.getTrackId() == trackId) {
                        // numbers of the fragment samples that are sync samples
                        List<Long> syncSampleNumbers = new LinkedList<>();
                        // num numbers the fragment samples from 1, across all fragments and runs
                        // of this track in box order, not counting samples described in the sample
                        // table.
                        long num = 1;
                        List<MovieFragmentBox> movieFragmentBoxes = trackBox.getIsoFile().getBoxes(MovieFragmentBox.class);
                        for (MovieFragmentBox movieFragmentBox : movieFragmentBoxes) {
                            List<TrackFragmentBox> trackFragmentBoxes = movieFragmentBox.getBoxes(TrackFragmentBox.class);
                            for (TrackFragmentBox trackFragmentBox : trackFragmentBoxes) {
                                // Fragments belonging to other tracks are skipped.
                                if (trackFragmentBox.getTrackFragmentHeader().getTrackId() == trackId) {
                                    List<TrunBox> trunBoxes = trackFragmentBox.getBoxes(TrunBox.class);
                                    for (TrunBox trunBox : trunBoxes) {
                                        // Default duration and flags come from the header of the
                                        // fragment that contains this run.
                                        TrackFragmentHeaderBox tfhd = ((TrackFragmentBox) trunBox.getParent()).getTrackFragmentHeader();
                                        // Reset for each run, so first-sample flags apply only to
                                        // the first sample of each run.
                                        boolean firstEntry = true;
                                        for (TrunBox.TrunSample trunEntry : trunBox.getSamples()) {
                                            SampleFlags sampleFlags = null;
                                            if (trunBox.hasSampleDuration()) {
                                                // A per-sample duration equal to the last entry's
                                                // delta extends that entry's count; otherwise a new
                                                // entry with count 1 is added. Durations 40, 40, 33
                                                // after an entry with delta 40 give that entry +2
                                                // and a new (1, 33).
                                                if (timeToSampleEntries.size() != 0 && timeToSampleEntries.get(timeToSampleEntries.size() - 1).getDelta() == trunEntry.getDuration()) {
                                                    timeToSampleEntries.get(timeToSampleEntries.size() - 1).setSampleCount(timeToSampleEntries.get(timeToSampleEntries.size() - 1).getSampleCount() + 1);
                                                } else {
                                                    timeToSampleEntries.add(new TimeToSampleBox.TimeToSampleEntry(1, trunEntry.getDuration()));
                                                }
                                            } else if (tfhd.hasDefaultSampleDuration()) {
                                                // Default durations always add a new count-1 entry
                                                // and are never merged, so ten samples at default
                                                // duration 40 add ten entries of (1, 40).
                                                timeToSampleEntries.add(new TimeToSampleBox.TimeToSampleEntry(1, tfhd.getDefaultSampleDuration()));
                                            } else {
                                                timeToSampleEntries.add(new TimeToSampleBox.TimeToSampleEntry(1, trackExtendsBox.getDefaultSampleDuration()));
                                            }
                                            if (trunBox.hasSampleSize()) {
                                                // Compares the last entry's samplesPerChunk with the
                                                // raw sample size; on a match that entry's
                                                // firstChunk is incremented, otherwise an entry
                                                // holding the LengthCodec-encoded size is appended.
                                                // With no per-sample sizes nothing is added.
                                                if (chunkEntries.size() != 0 && chunkEntries.get(chunkEntries.size() - 1).getSamplesPerChunk() == trunEntry.getSize()) {
                                                    chunkEntries.get(chunkEntries.size() - 1).setFirstChunk(chunkEntries.get(chunkEntries.size() - 1).getFirstChunk() + 1);
                                                } else {
                                                    chunkEntries.add(new SampleToChunkBox.SampleToChunkEntry(1, LengthCodec.encode(trunEntry.getSize())));
                                                }
                                            }
                                            // Flag precedence: per-sample flags, then first-sample
                                            // flags for the first sample of a run, then
                                            // fragment-header defaults, then track-extends
                                            // defaults.
                                            if (trunBox.hasSampleFlags()) {
                                                sampleFlags = trunEntry.getFlags();
                                            }
                                            else if (firstEntry && trunBox.hasFirstSampleFlags()) {
                                                sampleFlags = trunBox.getFirstSampleFlags();
                                            }
                                            else if (tfhd.hasDefaultSampleFlags()) {
                                                sampleFlags = tfhd.getDefaultSampleFlags();
                                            }
                                            else {
                                                sampleFlags = trackExtendsBox.getDefaultSampleFlags();
                                            }


                                            // A sample with null flags is not treated as a sync
                                            // sample.
                                            if (sampleFlags != null && !sampleFlags.isNonSyncSample()) {
                                                syncSampleNumbers.add(num);
                                            }
                                            num++;
                                            firstEntry = false;
                                        }
                                    }
                                }
                            }
                        }
                        // Grows the array and appends fragment numbers after the existing ones,
                        // e.g. stss {1, 31} plus fragment numbers {1, 25} yields {1, 31, 1, 25}.
                        long[] oldSyncSamples = this.syncSamples;
                        this.syncSamples = new long[this.syncSamples.length + syncSampleNumbers.size()];
                        System.arraycopy(oldSyncSamples, 0, this.syncSamples, 0, oldSyncSamples.length);
                        int j = oldSyncSamples.length;
                        for (Long syncSampleNumber : syncSampleNumbers) {
                            this.syncSamples[j++] = syncSampleNumber;
                        }
                    }
                }
            }
        }
        // trackMetaData is filled only from tkhd and mdhd, so fragment data never affects it.
        MediaHeaderBox mdhd = trackBox.getMediaBox().getMediaHeaderBox();
        // Creation and modification time, width and height go to the base Track setters.
        TrackHeaderBox tkhd = trackBox.getTrackHeader();
        setCreationTime(tkhd.getCreationTime());
        setModificationTime(tkhd.getModificationTime());
        setWidth(tkhd.getWidth());
        setHeight(tkhd.getHeight());

        // Header values are stored in trackMetaData as read, with no unit or type conversion.
        trackMetaData.setVersion(tkhd.getTrackId());
        trackMetaData.setEndDate(mdhd.getCreationTime());
        trackMetaData.setName(mdhd.getLanguage());
        trackMetaData.setStartDate(mdhd.getModificationTime());
        trackMetaData.setTimescale(mdhd.getTimescale());

        trackMetaData.setAverageSpeed(tkhd.getVolume());
        trackMetaData.setDistance(tkhd.getDuration());
        trackMetaData.setCount(tkhd.getLayer());
        trackMetaData.setUnit(tkhd.getAlternateGroup());

    }

    @Override
    public List<SampleToChunkBox.SampleToChunkEntry> getChunkEntries() {
        return chunkEntries;
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return sampleDescriptionBox;
    }

    @Override
    public TripRecord getTrackMetaData() {
        return trackMetaData;
    }

    @Override
    public List<TimeToSampleBox.TimeToSampleEntry> getTimeToSampleEntries() {
        return timeToSampleEntries;
    }

    @Override
    public long[] getSyncSamples() {
        return syncSamples;
    }



    /**
     * Always null; callers must handle a missing track group.
     */
    @Override
    public TrackGroup getTrackGroup() {
        return null;
    }

    /**
     * Returns the handler type of the track.
     */
    @Override
    public String getHandler() {
        return handlerType;
    }


    @Override
    public String toString() {
        return "Mp4TrackImpl{" +
                "handler='" + handlerType + '\'' +
                '}';
    }


    @Override
    public List<ByteBuffer> getSamples() {
        return samples;
    }

    @Override
    public List<EditListBox.EditListEntry> getEditEntries() {
        return editEntries;
    }

    @Override
    public MediaHeader getMediaHeader() {
        return mediaHeader;
    }


}
