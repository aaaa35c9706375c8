// Stand-in for LitePal's org.litepal.annotation.Column: column options read by the stand-in store.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Options of the column a model field maps to. {@code ignore} keeps the field out of the table,
 * {@code defaultValue} becomes the column's SQL default, used when a saved field holds null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    boolean nullable() default true;

    boolean unique() default false;

    String defaultValue() default "";

    boolean ignore() default false;
}
