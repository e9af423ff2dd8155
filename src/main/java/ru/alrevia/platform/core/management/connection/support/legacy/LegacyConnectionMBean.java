/*
 * Defines the JMX attributes of one legacy connection, each served by LegacyConnectionMBeanImpl
 * from a ManagedLegacyConnection record.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import ru.alrevia.esb.platform.base.management.core.api.RuntimeTypedMBean;

public interface LegacyConnectionMBean extends RuntimeTypedMBean {

    String CONNECTION_KEY = "connection";

    String getName();
    boolean isPlatform();
    String getStatus();
    boolean isLocal();
    boolean isShared();
    boolean isDeployed();
    String getBundleId();
    String getLabel();
}
