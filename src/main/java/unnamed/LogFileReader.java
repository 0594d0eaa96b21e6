/*
 * Reads a whole log file into one string.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a log file of a log directory as text.
 */
public final class LogFileReader {

    private LogFileReader() {
    }

    /** The file's text, or "" when it can't be read. */
    public static String readLog(String directory, String name) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8, so large files are held in
            // full.
            return new String(Files.readAllBytes(new File(directory, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file returns "", the same result as an empty file.
            return "";
        }
    }
}
