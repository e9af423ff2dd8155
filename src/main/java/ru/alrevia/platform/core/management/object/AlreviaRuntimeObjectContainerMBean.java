package ru.alrevia.platform.core.management.object;

/**
 * MBean that stands over the MBeans of the runtime objects of one kind.
 */
public interface AlreviaRuntimeObjectContainerMBean extends AlreviaRuntimeItemMBean {
}
