/*
 * Runtime-visible parameter annotation. AnnotatedMBean reads it by position to replace a JMX
 * operation parameter's generated name and description.
 */
package ru.alrevia.esb.platform.base.management.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Name and description of an operation parameter in the MBeanInfo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Parameter {
    String name();
    String desc();
}
