package com.obdavel.common.base.ui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a screen (activity or fragment) inflates; the base classes read it in onCreate / onCreateView.
 * Callers name the layout as value, layoutId= or layout=.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityLayout {
    int value() default 0;

    int layoutId() default 0;

    int layout() default 0;
}
