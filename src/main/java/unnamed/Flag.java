/*
 * Source-retention annotation whose constants step by 2 (1, 3, 5, 7, 9). The compiler discards it,
 * so it has no effect at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
        ElementType.CONSTRUCTOR})
public @interface Flag {

    int FLAG_FIRST = 1;
    // Each constant adds 2 to the previous one, so FLAG_SECOND is 3.
    int FLAG_SECOND = FLAG_FIRST+2;
    int FLAG_THIRD = FLAG_SECOND+2;
    int FLAG_FOURTH = FLAG_THIRD+2;
    int FLAG_FIFTH = FLAG_FOURTH+2;
}
