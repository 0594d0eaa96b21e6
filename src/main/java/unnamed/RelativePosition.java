/*
 * Source-retained annotation holding int constants from -3 to 3. It can mark fields, methods,
 * parameters, locals and constructors, and it is discarded at compile time.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.SOURCE)
public @interface RelativePosition {
  int NEG_THREE = -3;
  int NEG_TWO = -2;
  int NEG_ONE = -1;
  int ZERO = 0;
  int ONE = 1;
  int TWO = 2;
  int THREE = 3;
}
