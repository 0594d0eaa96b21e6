package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What a user may say to pick one of several contacts found for a call: the first to the fifth. */
public final class CallChooseOptions {

    private CallChooseOptions() {
    }

    public static List<String> load() {
        return Collections.unmodifiableList(Arrays.asList("第一个", "第二个", "第三个", "第四个", "第五个"));
    }
}
