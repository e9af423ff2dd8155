/*
 * Class annotation on a runtime object MBean factory, giving its id and the runtime object types
 * it serves. An entry ending in .* covers that type's sub-types.
 */
package ru.alrevia.platform.core.management.object;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a runtime object MBean factory and the runtime object types it builds MBeans for; a type
 * ending in {@code .*} stands for its sub-types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MBeanFactory {
    String id();
    String[] supportedTypes();
}
