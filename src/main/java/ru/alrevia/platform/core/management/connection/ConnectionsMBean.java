package ru.alrevia.platform.core.management.connection;

import ru.alrevia.esb.platform.base.management.core.api.MBeanAnnotated;
import ru.alrevia.esb.platform.base.management.core.api.MBeanExportPolicy;
import ru.alrevia.esb.platform.base.management.core.api.Operation;
import ru.alrevia.esb.platform.base.management.core.api.Parameter;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectContainerMBean;

/**
 * ConnectionsMBean is a management interface for the container of {@code alrevia.runtime.connection.*} Alrevia Runtime Objects
 *
 */
@MBeanAnnotated(policy = MBeanExportPolicy.ANNOTATED_ONLY)
public interface ConnectionsMBean extends AlreviaRuntimeObjectContainerMBean {

    /**
     * Key for the connections container
     */
    String CONNECTIONS_KEY = "category";

    /**
     * Value for the connections container
     */
    String CONNECTIONS_KEY_VALUE = "connections";

    /**
     * Alrevia Runtime Object type for the {@code alrevia.runtime.connection.*} object
     */
    String CONNECTION_TYPE = "alrevia.runtime.connection";

    /**
     * Get the connection configuration
     * @param connectionName    - connection name
     * @return the connection configuration
     *
     * @throws Exception exceptions from the called services
     */
    @Operation (desc = "Gets connection's configuration")
    String getConnectionConfig(
            @Parameter(name="connectionName", desc="Connection name") String connectionName) throws Exception;

    /**
     * Starts the connection
     * @param  idOrName - the id or name of the connection
     *
     * @throws Exception exceptions from the called services
     */
    @Operation (desc = "Start connection")
    void startConnection(
            @Parameter(name="idOrName", desc="Id or name of the connection") String idOrName) throws Exception;


    /**
     * Stops the connection
     * @param  idOrName - the id or name of the connection
     *
     * @throws Exception exceptions from the called services
     */
    @Operation (desc = "Stop connection")
    void stopConnection(
            @Parameter(name="idOrName", desc="Id or name of the connection") String idOrName) throws Exception;

    /**
     * Uninstalls the connection
     * @param  idOrName - the id or name of the connection
     *
     * @throws Exception exceptions from the called services
     */
    @Operation (desc = "Uninstall connection")
    void uninstallConnection(
            @Parameter(name="idOrName", desc="Id or name of the connection") String idOrName) throws Exception;

}
