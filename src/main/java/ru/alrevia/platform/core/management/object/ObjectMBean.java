/*
 * Class annotation read by AbstractObjectMBean.getQualifier. Its key is paired with
 * getJMXSubQualifierValue, for example connection=jdbc-main.
 */
package ru.alrevia.platform.core.management.object;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The key under which an object MBean adds its sub-qualifier value to its parent's JMX name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ObjectMBean {
    String subQualifierName();
}
