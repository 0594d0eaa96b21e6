/*
 * Discarded after compilation, so only source-level tools can read it; joinProperty defaults to an
 * empty string.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表明这个字段是对于当前实体来说的对应的关联数据库的关联表的对应的字段
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface JoinRelation {
    String joinProperty() default "";
}
