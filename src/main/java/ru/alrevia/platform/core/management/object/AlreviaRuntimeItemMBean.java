package ru.alrevia.platform.core.management.object;

/**
 * Any MBean that a runtime object MBean factory hands to the platform: an object MBean or a
 * container MBean.
 */
public interface AlreviaRuntimeItemMBean {
}
