/*
 * Runtime-visible annotation for types that carries a string key, readable by reflection.
 */
package com.evnonix.family.common.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CacheKey {

    String key();
}
