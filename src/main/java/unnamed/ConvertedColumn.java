/*
 * Marks a field with the converter class and column type used to store it; the annotation exists
 * only in source.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface ConvertedColumn {
    Class<? extends Converter2> converter();

    Class columnType();
}
