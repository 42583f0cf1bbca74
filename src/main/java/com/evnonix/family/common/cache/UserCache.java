/*
 * Runtime-visible type annotation that marks a class, with a flag that defaults to false for
 * clearing it on logout.
 */
package com.evnonix.family.common.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface UserCache {

    boolean clearWhenLogout() default false;
}
