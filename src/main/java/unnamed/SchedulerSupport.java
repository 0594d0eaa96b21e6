package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates on which scheduler, if any, an operator or type runs
 * on by default or can be configured to run on.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE })
public @interface SchedulerSupport {

    // These constants are the usual values for value(). The annotation is kept at runtime so they
    // can be read by reflection.
    String NEW_THREAD = "io.reactivex:new-thread";

    String TRAMPOLINE = "io.reactivex:trampoline";

    String CUSTOM = "custom";

    String IO = "io.reactivex:io";

    String COMPUTATION = "io.reactivex:computation";

    String SINGLE = "io.reactivex:single";

    /**
     * No scheduler is used for the operator or type.
     */
    String NONE = "none";

    /**
     * Returns the scheduler that runs the operator or type by default,
     * or {@link #NONE} if no scheduler is used.
     *
     * @return the scheduler that runs the operator or type by default,
     *         or {@link #NONE} if no scheduler is used
     */
    String value();
}
