package ru.alrevia.esb.platform.base.management.core.api;

/**
 * Marks an MBean of a platform runtime type; the type is named by {@link AlreviaRuntimeTyped} on
 * the implementation.
 */
public interface RuntimeTypedMBean {
}
