/*
 * Stand-in for the FFmpeg command runner (FFmpegKit's executeAsync), which no registry here
 * serves. It runs the audio commands the app gives it ("-y -i IN [-vn] [-acodec pcm_s16le]
 * [-ac N] [-ar RATE] OUT") itself, for 16-bit PCM WAV input only: channels are mixed down and
 * the rate is resampled linearly. Any other input (video, compressed audio) or option fails,
 * as a failed FFmpeg run would.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FfmpegExecutor {

    /** How a run ended. */
    public static class Result {
        private final boolean success;

        public Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /** One finished run: the command and its result. */
    public static class Session {
        private final String command;
        private final Result result;

        public Session(String command, Result result) {
            this.command = command;
            this.result = result;
        }

        public String getCommand() {
            return command;
        }

        public Result getResult() {
            return result;
        }
    }

    public interface Callback {
        void apply(Session session);
    }

    /** Runs the command on its own thread and hands the session to the callback there. */
    public static void execute(String command, Callback callback) {
        new Thread(() -> {
            boolean ok;
            try {
                ok = run(command.trim().split("\\s+"));
            } catch (Exception e) {
                ok = false;
            }
            if (callback != null) {
                callback.apply(new Session(command, new Result(ok)));
            }
        }, "ffmpeg-standin").start();
    }

    static boolean run(String[] args) throws IOException {
        String input = null;
        int channels = 0;
        int rate = 0;
        for (int i = 0; i < args.length - 1; i++) {
            switch (args[i]) {
                case "-y":
                case "-vn":
                    break;
                case "-i":
                    input = args[++i];
                    break;
                case "-ac":
                    channels = Integer.parseInt(args[++i]);
                    break;
                case "-ar":
                    rate = Integer.parseInt(args[++i]);
                    break;
                case "-acodec":
                    if (!args[++i].equals("pcm_s16le")) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }
        if (input == null || args.length < 3) {
            return false;
        }
        File out = new File(args[args.length - 1]);
        int[] format = new int[2];
        short[] pcm = readWav(new File(input), format);
        if (pcm == null) {
            return false;
        }
        int inChannels = format[0];
        int inRate = format[1];
        int outChannels = channels == 0 ? inChannels : channels;
        int outRate = rate == 0 ? inRate : rate;
        if (outChannels != 1 && outChannels != inChannels) {
            return false;
        }
        int frames = pcm.length / inChannels;
        short[] mixed = pcm;
        if (outChannels == 1 && inChannels != 1) {
            mixed = new short[frames];
            for (int f = 0; f < frames; f++) {
                int sum = 0;
                for (int c = 0; c < inChannels; c++) {
                    sum += pcm[f * inChannels + c];
                }
                mixed[f] = (short) (sum / inChannels);
            }
        }
        short[] result = mixed;
        if (outRate != inRate) {
            int outFrames = (int) ((long) frames * outRate / inRate);
            result = new short[outFrames * outChannels];
            for (int f = 0; f < outFrames; f++) {
                double src = (double) f * inRate / outRate;
                int a = (int) src;
                int b = Math.min(frames - 1, a + 1);
                double t = src - a;
                for (int c = 0; c < outChannels; c++) {
                    result[f * outChannels + c] = (short) Math.round(
                            mixed[a * outChannels + c] * (1 - t) + mixed[b * outChannels + c] * t);
                }
            }
        }
        try (OutputStream os = new FileOutputStream(out)) {
            ByteBuffer b = ByteBuffer.allocate(44 + result.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes("US-ASCII")).putInt(36 + result.length * 2).put("WAVE".getBytes("US-ASCII"));
            b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) outChannels)
                    .putInt(outRate).putInt(outRate * outChannels * 2).putShort((short) (outChannels * 2)).putShort((short) 16);
            b.put("data".getBytes("US-ASCII")).putInt(result.length * 2);
            for (short s : result) {
                b.putShort(s);
            }
            os.write(b.array());
        }
        return true;
    }

    /** The interleaved samples of a 16-bit PCM WAV file, with channels and rate in format; else null. */
    static short[] readWav(File file, int[] format) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return null;
            }
            int bits = 0;
            while (true) {
                byte[] chunk = new byte[8];
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                int size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] body = new byte[size];
                in.readFully(body);
                ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                if (id.equals("fmt ")) {
                    if (b.getShort(0) != 1) {
                        return null;
                    }
                    format[0] = b.getShort(2);
                    format[1] = b.getInt(4);
                    bits = b.getShort(14);
                } else if (id.equals("data")) {
                    if (bits != 16 || format[0] <= 0) {
                        return null;
                    }
                    ShortBuffer shorts = b.asShortBuffer();
                    short[] pcm = new short[shorts.remaining()];
                    shorts.get(pcm);
                    return pcm;
                }
                if ((size & 1) == 1) {
                    in.skipBytes(1);
                }
            }
        } catch (java.io.EOFException e) {
            return null;
        }
    }
}
