/*
 * Method annotation kept in class files but not at runtime, and shown in the Javadoc of the
 * methods it marks.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented//作用是能够将注解中的元素包含到 Javadoc 中去
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DocumentedMethodMarker {
}
