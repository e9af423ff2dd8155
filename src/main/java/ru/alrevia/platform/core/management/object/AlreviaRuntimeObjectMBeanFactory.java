package ru.alrevia.platform.core.management.object;

import java.util.List;

import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

/**
 * OSGi service through which the platform gets the MBeans of the runtime objects whose types the
 * implementation's {@link MBeanFactory} names. The platform registers each MBean it is given.
 */
public interface AlreviaRuntimeObjectMBeanFactory {

    /**
     * Returns the MBean of the runtime object, or null when it cannot be built.
     */
    <T extends AlreviaRuntimeObjectMBean> T createMBean(AlreviaRuntimeObject alreviaRuntimeObject);

    /**
     * Returns the MBeans the factory contributes on its own, such as its container.
     */
    List<? extends AlreviaRuntimeItemMBean> createMBeans();
}
