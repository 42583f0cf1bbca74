/*
 * Marks a type with a required route string; runtime retention lets code read it through
 * reflection.
 */
package com.evnonix.family.common.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
  String route();
}
