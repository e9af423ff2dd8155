/*
 * Class annotation read by AbstractObjectContainerMBean.getQualifier. subQualifierName and
 * subQualifierValue become the pair appended to the runtime root, for example
 * category=connections.
 */
package ru.alrevia.platform.core.management.object;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The key=value that a container MBean adds to the runtime qualifier to make its JMX name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContainerMBean {
    String id();
    String subQualifierName();
    String subQualifierValue();
}
