/*
 * Source-retention annotation holding int constants from -2 to 10000; the compiler discards the
 * annotation itself, so nothing of it exists at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER,
        ElementType.LOCAL_VARIABLE, ElementType.CONSTRUCTOR })
@Retention(RetentionPolicy.SOURCE)
public @interface StatusCode {
    // Members declared with values in an annotation are implicitly public static final, so they
    // can be read as StatusCode.CODE_NEG_1 and so on.
    int CODE_NEG_1 = -1;
    int CODE_NEG_2 = -2;

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
    int CODE_9 = 9;
    int CODE_10 = 10;
    int CODE_11 = 11;

    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1005 = 1005;
    int CODE_1006 = 1006;

    int CODE_2000 = 2000;
    int CODE_3000 = 3000;
    int CODE_10000 = 10000;
}
