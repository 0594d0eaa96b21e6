/*
 * Stand-in for the FFmpeg command runner (FFmpegKit's executeAsync), which no registry here
 * serves. It hands the app's commands on to the real ffmpeg that the served jars
 * ws.schild:jave-nativebin-linux64 and jave-nativebin-linux-arm64 carry, picked by os.arch and
 * copied once to a temporary file; a run succeeds when ffmpeg exits with 0. The command is split
 * into arguments as FFmpegKit splits it: at spaces, except inside single or double quotes, which
 * are dropped.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FfmpegExecutor {

    /** How a run ended. */
    public static class Result {
        /**
         * Holds only pass or fail, unlike FFmpegKit's ReturnCode, which keeps the exit value and
         * marks a cancelled run apart.
         */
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

    private static File binary;

    /** Runs the command on its own thread and hands the session to the callback there. */
    public static void execute(String command, Callback callback) {
        new Thread(() -> {
            boolean ok;
            try {
                List<String> args = parseArguments(command);
                args.add(0, ffmpeg().getPath());
                ok = new ProcessBuilder(args).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
            } catch (Exception e) {
                ok = false;
            }
            if (callback != null) {
                callback.apply(new Session(command, new Result(ok)));
            }
        }, "ffmpeg-standin").start();
    }

    /** The command's arguments: a quoted part, spaces included, is one argument without its quotes. */
    private static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    arg.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (Character.isWhitespace(c)) {
                if (arg.length() > 0) {
                    args.add(arg.toString());
                    arg.setLength(0);
                }
            } else {
                arg.append(c);
            }
        }
        if (arg.length() > 0) {
            args.add(arg.toString());
        }
        return args;
    }

    /** The ffmpeg executable for this machine, copied out of its jar on first use. */
    private static synchronized File ffmpeg() throws IOException {
        if (binary == null) {
            File file = File.createTempFile("ffmpeg", null);
            file.deleteOnExit();
            try (InputStream in = FfmpegExecutor.class.getResourceAsStream(
                    "/ws/schild/jave/nativebin/ffmpeg-" + System.getProperty("os.arch"))) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            file.setExecutable(true);
            binary = file;
        }
        return binary;
    }
}
