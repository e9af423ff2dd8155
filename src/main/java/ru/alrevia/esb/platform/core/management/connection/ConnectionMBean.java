/*
 * Read-only management view of one deployed connection: its name, flags, owning bundle id and
 * state, and label. CONNECTION_KEY is the object-name key whose value is the connection name.
 */
package ru.alrevia.esb.platform.core.management.connection;

import ru.alrevia.esb.platform.base.management.core.api.RuntimeTypedMBean;

public interface ConnectionMBean extends RuntimeTypedMBean {
    static public final String CONNECTION_KEY = "connection";
    String getName();
    boolean isPlatform();
    String getStatus();
    boolean isLocal();
    boolean isShared();
    boolean isDeployed();
    String getBundleId();
    String getLabel();
}
