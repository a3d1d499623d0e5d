/*
 * Stand-in for the module library's @ServiceImpl marker (not served): marks a class as the
 * implementation of a module service; the registrations live in InstanceRegistry classes.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
