package unnamed;

import kotlin.DeprecationLevel;

/**
 * Marked with DeprecationLevel.ERROR and an internal-API message, so code outside this module
 * should not use it.
 */
@x93
@fc1(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
public interface ChildJob extends ng1 {
    @ch4
    kd3 getParent();

    @x93
    boolean childCancelled(@wf4 Throwable cause);

    final class Companion {
        @x93
        public static void create() {}
    }
}
