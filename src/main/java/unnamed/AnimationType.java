package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How a flex-screen file is animated (FlexFile.animType).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnimationType {
}
