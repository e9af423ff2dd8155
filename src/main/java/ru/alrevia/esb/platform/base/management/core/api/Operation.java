/*
 * Runtime-visible method annotation. AnnotatedMBean reports its text as the operation description
 * and uses its presence to keep the operation under ANNOTATED_ONLY.
 */
package ru.alrevia.esb.platform.base.management.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JMX operation; desc becomes its description in the MBeanInfo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Operation {
    String desc();
}
