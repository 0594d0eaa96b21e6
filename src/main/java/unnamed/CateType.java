package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is a SIM product category ("cate" of the SIM shop's requests). */
@Retention(RetentionPolicy.SOURCE)
public @interface CateType {
}
