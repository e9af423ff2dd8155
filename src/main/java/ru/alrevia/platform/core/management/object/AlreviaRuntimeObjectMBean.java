/*
 * JMX view of one runtime object, exposing its id and label as attributes.
 */
package ru.alrevia.platform.core.management.object;

/**
 * MBean of one platform runtime object.
 */
public interface AlreviaRuntimeObjectMBean extends AlreviaRuntimeItemMBean {

    String getObjectId();

    String getObjectLabel();
}
