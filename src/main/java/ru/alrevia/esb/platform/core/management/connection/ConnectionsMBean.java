/*
 * Management interface for the connections category as a whole; its one operation returns a named
 * connection's configuration text. CAPABILITY_NAMESPACE is both the bundle capability namespace
 * scanned for connections and the namespace used to look up that configuration.
 */
package ru.alrevia.esb.platform.core.management.connection;

import ru.alrevia.esb.platform.base.management.core.api.MBeanAnnotated;
import ru.alrevia.esb.platform.base.management.core.api.MBeanExportPolicy;
import ru.alrevia.esb.platform.base.management.core.api.Operation;
import ru.alrevia.esb.platform.base.management.core.api.Parameter;

@MBeanAnnotated(policy = MBeanExportPolicy.ANNOTATION_ENRICH)
public interface ConnectionsMBean {
    static public final String CAPABILITY_NAMESPACE = "alrevia.runtime.connection";
    static public final String CONNECTIONS_KEY = "category";
    static public final String CONNECTIONS_KEY_VALUE = "connections";

    @Operation(desc = "Gets connection's configuration")
    public String getConnectionConfig(@Parameter(name = "connectionName", desc = "Connection name") String connectionName) throws Exception;
}
