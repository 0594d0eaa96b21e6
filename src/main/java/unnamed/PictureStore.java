/*
 * Lists the folder that FileAssistant names on every call, with nothing cached, so a finished
 * download shows up on the next call.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dash-cam pictures downloaded to the phone: the picture files of the DVR cache folder. */
public class PictureStore {
    private static final PictureStore INSTANCE = new PictureStore();
    private static final List<String> SUFFIXES = Arrays.asList(".jpg", ".jpeg", ".png");

    public static PictureStore getInstance() {
        return INSTANCE;
    }

    /** Their paths, oldest first (by name, which is the capture time); null when the folder is unknown. */
    public List<String> getPictures() {
        String dir = FileAssistant.INSTANCE.getCachePath();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        // Sorting File objects compares their path names as strings, so names that start with the
        // capture time come out oldest first.
        Arrays.sort(files);
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            // The name is lower-cased so ".JPG" matches too. isFile leaves out folders whose names
            // end in a picture suffix.
            String name = file.getName().toLowerCase();
            for (String suffix : SUFFIXES) {
                if (file.isFile() && name.endsWith(suffix)) {
                    paths.add(file.getAbsolutePath());
                    break;
                }
            }
        }
        return paths;
    }
}
