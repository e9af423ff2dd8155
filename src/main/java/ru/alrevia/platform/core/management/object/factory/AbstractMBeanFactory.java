package ru.alrevia.platform.core.management.object.factory;

import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectMBeanFactory;

/**
 * Base of the runtime object MBean factories; a subclass names its types with
 * {@link ru.alrevia.platform.core.management.object.MBeanFactory}.
 */
public abstract class AbstractMBeanFactory implements AlreviaRuntimeObjectMBeanFactory {
}
