/*
 * Source-retained annotation that leaves nothing in class files, holding flag constants 0, 1 and 2
 * and a nested Mode singleton with mode constants 0 to 2; DEFAULT_MODE refers to that singleton.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceRetainedFlags {
    final class Mode {

        public static final Mode INSTANCE = new Mode();

        private Mode(){ }

        public static final int MODE_A = 0;

        public static final int MODE_B = 1;

        public static final int MODE_C = 2;
    }

    int FLAG_NONE = 0;

    int FLAG_FIRST = 1;

    int FLAG_SECOND = 2;

    @NotNull
    Mode DEFAULT_MODE = Mode.INSTANCE;
}
