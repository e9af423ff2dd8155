/*
 * Acts as the single JMX container bean for all connections and carries out the connection
 * operations exposed through ConnectionsMBean. Each operation resolves the caller's id or name to
 * a connection object through AlreviaObjectService, restricted to the connection type, then either
 * reads its configuration or passes the object's full id to AlreviaRuntimeObjectManager.
 * Exceptions from both services propagate unchanged to the JMX caller.
 */
package ru.alrevia.platform.core.management.connection.impl;

import javax.management.NotCompliantMBeanException;

import org.osgi.framework.BundleContext;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ServiceScope;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.alrevia.esb.platform.base.management.core.ManagementCore;
import ru.alrevia.esb.platform.base.management.core.Qualifier;
import ru.alrevia.platform.base.objects.AlreviaObjectService;
import ru.alrevia.platform.core.management.connection.ConnectionsMBean;
import ru.alrevia.platform.core.management.object.ContainerMBean;
import ru.alrevia.platform.core.management.object.factory.AbstractObjectContainerMBean;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObjectManager;

@ContainerMBean(id = "connections", subQualifierName = ConnectionsMBean.CONNECTIONS_KEY, subQualifierValue = ConnectionsMBean.CONNECTIONS_KEY_VALUE)
@Component(service = ConnectionsMBeanImpl.class, scope = ServiceScope.SINGLETON, immediate = true)
public class ConnectionsMBeanImpl extends AbstractObjectContainerMBean<ConnectionsMBean> implements ConnectionsMBean {

    private static final Logger log = LoggerFactory.getLogger(ConnectionsMBeanImpl.class);

    /**
     * Qualifier for the category=connections key under the runtime qualifier, built from the same
     * constants as the ContainerMBean annotation above.
     */
    public static final Qualifier Q_CONNECTIONS = ManagementCore.Q_RUNTIME.qualifier(ConnectionsMBean.CONNECTIONS_KEY, ConnectionsMBean.CONNECTIONS_KEY_VALUE);

    /**
     * Null until activate runs.
     */
    protected BundleContext bundleContext;

    @Reference (cardinality = ReferenceCardinality.MANDATORY)
    AlreviaObjectService alreviaObjectService;

    @Reference (cardinality = ReferenceCardinality.MANDATORY)
    AlreviaRuntimeObjectManager alreviaRuntimeObjectManager;

    /**
     * The StandardMBean-style base validates the ConnectionsMBean interface here, which is why
     * construction can throw NotCompliantMBeanException.
     */
    public ConnectionsMBeanImpl() throws NotCompliantMBeanException {
        super(ConnectionsMBean.class);
    }

    @Activate
    public void activate(ComponentContext componentContext) {
        this.bundleContext = componentContext.getBundleContext();
    }

    @Deactivate
    public void deactivate() {

    }

    @Override
    public String getConnectionConfig(String connectionName) throws Exception {
        // Lookup is by name and the connection type, so an object of another type with the same
        // name is not matched.
        return alreviaObjectService.findObject(connectionName, CONNECTION_TYPE).getConfiguration();
    }

    @Override
    public void startConnection(String idOrName) throws Exception {
        // The name or id is translated to the full object id first, because the runtime manager
        // works on full ids.
        alreviaRuntimeObjectManager.start(alreviaObjectService.findObject(idOrName, CONNECTION_TYPE).getObjectFullId());
    }

    @Override
    public void stopConnection(String idOrName) throws Exception {
        // Uses the forced stop variant rather than a plain stop.
        alreviaRuntimeObjectManager.stopForced(alreviaObjectService.findObject(idOrName, CONNECTION_TYPE).getObjectFullId());
    }

    @Override
    public void uninstallConnection(String idOrName) throws Exception {
        // Uses the forced uninstall variant, like stopConnection.
        alreviaRuntimeObjectManager.uninstallForced(alreviaObjectService.findObject(idOrName, CONNECTION_TYPE).getObjectFullId());
    }
}
