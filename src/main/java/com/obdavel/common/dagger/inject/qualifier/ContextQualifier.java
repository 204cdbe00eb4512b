/*
 * A Dagger qualifier: bindings of one type, such as Context, are told apart by the value string
 * each carries.
 */
package com.obdavel.common.dagger.inject.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Tells which context is injected, e.g. "application".
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ContextQualifier {
    String value() default "";
}
