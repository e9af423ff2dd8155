package ru.alrevia.platform.core.management.connection;

import ru.alrevia.esb.platform.base.management.core.api.Attribute;
import ru.alrevia.esb.platform.base.management.core.api.MBeanAnnotated;
import ru.alrevia.esb.platform.base.management.core.api.MBeanExportPolicy;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectMBean;

/**
 * ConnectionMBean is a management interface for the {@code alrevia.runtime.connection.*} Alrevia Runtime Object
 *
 */
@MBeanAnnotated(policy = MBeanExportPolicy.ANNOTATED_ONLY)
public interface ConnectionMBean extends AlreviaRuntimeObjectMBean {

    /**
     * Key under which a single connection appears in its JMX object name; ConnectionMBeanImpl uses
     * it as its sub-qualifier name.
     */
    String CONNECTION_KEY = "connection";

    /**
     * Returns the connection name
     * @return the connection name
     */
    @Attribute
    default String getName() {
        // The name is the runtime object id, so getName() and the JMX sub-qualifier value always
        // match.
        return getObjectId();
    }

    /**
     * Returns {@code true} if the connection is a platform one
     * @return true if the connection is a platform one
     */
    @Attribute
    boolean isPlatform();

    /**
     * Returns the connection status
     * @return the connection status
     */
    @Attribute
    String getStatus();

    /**
     * Returns {@code true} if the connection is local
     * @return true if the connection is local
     */
    @Attribute
    boolean isLocal();

    /**
     * Returns {@code true} if the connection is shared
     * @return true if the connection is shared
     */
    @Attribute
    boolean isShared();

    /**
     * Returns {@code true} if the connection was deployed within a bundle.
     *
     * @return true if the connection was deployed within a bundle
     */
    @Attribute
    boolean isDeployed();

    /**
     * Returns the label of the connection.
     * This parameter has been deprecated
     *
     * @return the label of the connection
     */
    @Deprecated (since = "1.10", forRemoval = true)
    @Attribute
    default String getLabel() {
        // Returns the same value as getObjectLabel(); marked for removal, so new callers should
        // read the object label instead.
        return getObjectLabel();
    }

}
