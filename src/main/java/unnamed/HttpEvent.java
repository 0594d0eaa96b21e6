/*
 * Immutable wrapper around one int value, plus a source-retention annotation type declaring level
 * constants 0 through 4.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HttpEvent {

    public final int value;

    public HttpEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeLevel {

        int LEVEL_0 = 0;
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
        int LEVEL_4 = 4;

    }

}
