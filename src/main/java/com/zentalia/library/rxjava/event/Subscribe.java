/*
 * Marks methods as event handlers, kept at runtime for reflection, with thread, sticky and code
 * options.
 */
package com.zentalia.library.rxjava.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    // Unless set, handlers run on the posting thread.
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
    boolean sticky() default false;
    int code() default -1;
}
