/*
 * create and record are the only ways to build one, and both end with computeGains, so frameGains
 * always matches numSamples. Every path stores the samples averaged down to one channel and sets
 * channels to 1. numSamples is the count of those mono samples, and duration is numSamples /
 * sampleRate. getSamples hands the same array to readers such as the player, and WriteWAVFile
 * turns a span in seconds back into sample indices for writeWav.
 */
package com.lorrilin.tbox.util.audioclipping.view;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 16-bit PCM audio held in memory, read from a file (PCM WAV directly, other formats through the
 * platform decoder) or recorded from the microphone, with one gain value per frame of
 * SAMPLES_PER_FRAME samples for drawing the waveform, and a WAV writer for a time range of it.
 */
public class SoundFile {

    /**
     * Samples per waveform frame; frameGains has one entry for each started block of this many
     * samples.
     */
    public static final int SAMPLES_PER_FRAME = 1024;
    /**
     * The rate used for microphone recording; files keep the rate they declare.
     */
    public static final int RECORD_SAMPLE_RATE = 44100;

    /** Told the progress of decoding (fraction 0..1) or recording (seconds); false stops it. */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    private int sampleRate;
    private int channels;
    /**
     * The mono samples; while recording, the array is larger than numSamples, so only the first
     * numSamples entries are audio.
     */
    private short[] samples;
    /**
     * The count of mono samples in use.
     */
    private int numSamples;
    private int[] frameGains;
    /**
     * Seconds, set when the audio is loaded or recorded, and settable afterwards.
     */
    private double duration;

    private SoundFile() {
    }

    /** Null when the file is missing or holds no audio the app can read. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        SoundFile sound = new SoundFile();
        // The choice rests only on the extension: a .wav that is not 16-bit PCM returns null here
        // instead of going through the decoder.
        boolean read = path.toLowerCase().endsWith(".wav") ? sound.readWav(file, listener) : sound.decode(file, listener);
        if (!read) {
            return null;
        }
        sound.computeGains();
        return sound;
    }

    /** Records mono audio until the listener, told the seconds recorded so far, returns false. */
    public static SoundFile record(ProgressListener listener) {
        int minBuffer = AudioRecord.getMinBufferSize(RECORD_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
        SoundFile sound = new SoundFile();
        sound.sampleRate = RECORD_SAMPLE_RATE;
        sound.channels = 1;
        // Room for 20 seconds up front (882000 samples); append grows the array past that.
        sound.samples = new short[RECORD_SAMPLE_RATE * 20];
        short[] chunk = new short[1024];
        try {
            recorder.startRecording();
            while (true) {
                int n = recorder.read(chunk, 0, chunk.length);
                if (n > 0) {
                    sound.append(chunk, n);
                }
                // Progress is reported after every read, even a failed one, as the recorded length
                // in seconds: 88200 samples gives 2.0.
                if (listener != null && !listener.reportProgress((double) sound.numSamples / RECORD_SAMPLE_RATE)) {
                    break;
                }
                // A negative count from read is an error code, so the loop ends without appending
                // anything.
                if (n < 0) {
                    break;
                }
            }
        } finally {
            // stop throws IllegalStateException if recording never started; it is ignored so that
            // release still runs.
            try {
                recorder.stop();
            } catch (IllegalStateException ignored) {
            }
            recorder.release();
        }
        sound.duration = (double) sound.numSamples / sound.sampleRate;
        sound.computeGains();
        return sound;
    }

    private void append(short[] data, int count) {
        // Grow by doubling, or to the exact need if that is larger: a full array of 882000 taking
        // 1024 more becomes 1764000 long.
        if (numSamples + count > samples.length) {
            short[] bigger = new short[Math.max(samples.length * 2, numSamples + count)];
            System.arraycopy(samples, 0, bigger, 0, numSamples);
            samples = bigger;
        }
        System.arraycopy(data, 0, samples, numSamples, count);
        numSamples += count;
    }

    private boolean readWav(File file, ProgressListener listener) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] header = new byte[12];
            in.readFully(header);
            // Bytes 0 to 3 must be RIFF and bytes 8 to 11 must be WAVE; the RIFF size between them
            // is not checked.
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return false;
            }
            int bits = 0;
            // Walk chunk by chunk, each a 4-byte id, a little-endian 4-byte size and a body, and
            // drop unknown chunks after reading them. Running out of bytes before a data chunk
            // ends in EOFException and false.
            while (true) {
                byte[] chunkHeader = new byte[8];
                in.readFully(chunkHeader);
                String id = new String(chunkHeader, 0, 4, "US-ASCII");
                int size = ByteBuffer.wrap(chunkHeader, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] body = new byte[size];
                in.readFully(body);
                ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                if (id.equals("fmt ")) {
                    // Format code 1 is uncompressed PCM; the channels, sample rate and bits per
                    // sample sit at offsets 2, 4 and 14 of the fmt body.
                    if (b.getShort(0) != 1) {
                        return false;
                    }
                    channels = b.getShort(2);
                    sampleRate = b.getInt(4);
                    bits = b.getShort(14);
                } else if (id.equals("data")) {
                    // A data chunk before any fmt chunk leaves bits at 0 and is refused, like any
                    // depth other than 16.
                    if (bits != 16 || channels == 0) {
                        return false;
                    }
                    ShortBuffer shorts = b.asShortBuffer();
                    samples = new short[shorts.remaining()];
                    shorts.get(samples);
                    // This counts frames, not shorts: 1000 interleaved stereo shorts make 500
                    // samples. toMono needs this count set first.
                    numSamples = samples.length / channels;
                    samples = toMono(samples);
                    if (listener != null) {
                        listener.reportProgress(1.0);
                    }
                    duration = (double) numSamples / sampleRate;
                    return true;
                }
                // RIFF pads odd-sized chunks to an even length, so skip the pad byte before the
                // next header.
                if ((size & 1) == 1) {
                    in.skipBytes(1);
                }
            }
        } catch (java.io.EOFException e) {
            return false;
        }
    }

    private short[] toMono(short[] interleaved) {
        if (channels == 1) {
            return interleaved;
        }
        // Average the channels of each frame with integer division, which truncates toward zero:
        // 100 and -51 give 24.
        short[] mono = new short[numSamples];
        for (int i = 0; i < numSamples; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += interleaved[i * channels + c];
            }
            mono[i] = (short) (sum / channels);
        }
        // From here on the data is mono, so getChannels reports 1.
        channels = 1;
        return mono;
    }

    private boolean decode(File file, ProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file.getPath());
        MediaFormat format = null;
        // Only the first track whose MIME type starts with audio/ is decoded.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            String mime = f.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                format = f;
                break;
            }
        }
        if (format == null) {
            extractor.release();
            return false;
        }
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // A missing duration leaves this at 0, which turns off progress reports.
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean keepGoing = true;
        try {
            while (keepGoing) {
                if (!inputDone) {
                    // Each pass feeds at most one input buffer and drains at most one output
                    // buffer, waiting up to 10 ms for each.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // When there is no more compressed data, queue an empty buffer flagged end
                        // of stream, then keep draining until the decoder passes that flag back.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            if (listener != null && durationUs > 0) {
                                // Progress is the fraction of the track's duration reached. A
                                // false answer ends the loop and the method returns false, so
                                // create gives null.
                                keepGoing = listener.reportProgress(Math.min(1.0, (double) extractor.getSampleTime() / durationUs));
                            }
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    // Copy out only the valid bytes, starting at info.offset, before handing the
                    // buffer back with releaseOutputBuffer.
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
            }
        } finally {
            // The codec and the extractor are released whether decoding finished, was cancelled or
            // threw.
            codec.stop();
            codec.release();
            extractor.release();
        }
        if (!keepGoing) {
            return false;
        }
        // The decoded bytes are read as little-endian 16-bit samples.
        ShortBuffer shorts = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        samples = new short[shorts.remaining()];
        shorts.get(samples);
        numSamples = samples.length / channels;
        samples = toMono(samples);
        duration = (double) numSamples / sampleRate;
        return true;
    }

    private void computeGains() {
        // Round up so a partial last block still gets a frame: 2500 samples give 3 frames, the
        // last one covering 452 samples.
        int frames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[frames];
        for (int f = 0; f < frames; f++) {
            int max = 0;
            int end = Math.min(numSamples, (f + 1) * SAMPLES_PER_FRAME);
            for (int i = f * SAMPLES_PER_FRAME; i < end; i++) {
                max = Math.max(max, Math.abs((int) samples[i]));
            }
            // The gain is the square root of the block's peak magnitude: a peak of 10000 gives
            // 100, and a full-scale 32767 gives 181.
            frameGains[f] = (int) Math.sqrt(max);
        }
    }

    /** Writes the samples from startTime to endTime (seconds) as a mono 16-bit PCM WAV file. */
    public void WriteWAVFile(File outputFile, float startTime, float endTime) throws IOException {
        // Convert seconds to sample indices, clamped to the audio; end never falls below start, so
        // a reversed range writes a header with no data. At 44100 Hz, 1.5 s to 2.0 s is samples
        // 66150 to 88200, which is 22050 samples.
        int start = Math.max(0, Math.min(numSamples, (int) (startTime * sampleRate)));
        int end = Math.max(start, Math.min(numSamples, (int) (endTime * sampleRate)));
        try (OutputStream out = new FileOutputStream(outputFile)) {
            writeWav(out, samples, start, end - start, sampleRate);
        }
    }

    static void writeWav(OutputStream out, short[] data, int offset, int count, int rate) throws IOException {
        // The whole file is built in memory: a 44-byte header followed by two bytes per sample.
        ByteBuffer b = ByteBuffer.allocate(44 + count * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size covers everything after its own 8-byte header, that is 36 header bytes
        // plus the data.
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + count * 2).put("WAVE".getBytes("US-ASCII"));
        // A 16-byte fmt body: PCM, one channel, the rate, a byte rate of rate * 2, block align 2
        // and 16 bits, matching the mono 16-bit samples.
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes("US-ASCII")).putInt(count * 2);
        for (int i = 0; i < count; i++) {
            b.putShort(data[offset + i]);
        }
        out.write(b.array());
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        // Returns zero rather than dereferencing null before the gains exist.
        return frameGains == null ? 0 : frameGains.length;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** The mono samples, from the start. */
    public ShortBuffer getSamples() {
        // wrap shares the array without copying. slice then gives a buffer whose limit and
        // capacity are numSamples, so the spare tail of a grown recording array is not visible.
        // Each call returns a new buffer with its own position.
        return ShortBuffer.wrap(samples, 0, numSamples).slice();
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        // Only the stored value changes; the samples and numSamples stay as they are.
        this.duration = duration;
    }
}
