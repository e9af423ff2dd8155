/*
 * Keeps one JMX-registered ConnectionMBean per deployed connection, in step with bundles that
 * declare connection capabilities. Activation opens a DeployedConnectionTracker whose customizer
 * calls added when a bundle with connections starts being tracked and removed when it leaves
 * tracking. Each call registers or unregisters ConnectionMBeanImpl services carrying a
 * jmx.objectname under the connections qualifier. The name-keyed managed map is the state shared
 * by those two synchronized callbacks.
 */
package ru.alrevia.esb.platform.core.management.connection.impl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.management.DynamicMBean;
import javax.management.MBeanRegistration;
import javax.management.NotCompliantMBeanException;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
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
import ru.alrevia.esb.platform.base.management.core.api.AnnotatedMBean;
import ru.alrevia.esb.platform.core.management.connection.ConnectionMBean;
import ru.alrevia.esb.platform.core.management.connection.ConnectionsMBean;
import ru.alrevia.esb.platform.core.management.connection.tracker.DeployedConnectionTracker;
import ru.alrevia.platform.base.objects.AlreviaObjectService;

@Component(
        service = { ConnectionsMBean.class, DynamicMBean.class, MBeanRegistration.class },
        scope = ServiceScope.SINGLETON,
        property = {
                "jmx.objectname=ru.alrevia.esb:localNode=0.0.0.0,group=runtime,category=connections",
        },
        immediate = true
)
public class ConnectionsMBeanImpl extends AnnotatedMBean<ConnectionsMBean> implements ConnectionsMBean, ManagedConnectionsListener {
    static private final Logger log = LoggerFactory.getLogger(ConnectionsMBeanImpl.class);

    // Object-name qualifier for the connections category beneath the runtime qualifier; each
    // connection's name is appended to it under CONNECTION_KEY.
    static public final Qualifier Q_CONNECTIONS = ManagementCore.Q_RUNTIME.qualifier(CONNECTIONS_KEY, CONNECTIONS_KEY_VALUE);

    protected BundleContext bundleContext;
    protected DeployedConnectionTracker tracker;

    @Reference(cardinality = ReferenceCardinality.MANDATORY)
    AlreviaObjectService alreviaObjectService;

    // Pairs a connection with the registration of its bean, so removal can unregister it and also
    // check that the entry still belongs to the same connection object.
    protected static class ManagedConnectionDescriptor {
        ManagedConnection connection;
        ServiceRegistration<ConnectionMBean> registration;
    }
    // Maps each connection name to its current descriptor; a later connection with the same name
    // replaces the earlier entry.
    protected Map<String, ManagedConnectionDescriptor> managed = new HashMap<>();

    public ConnectionsMBeanImpl() throws NotCompliantMBeanException {
        super(ConnectionsMBean.class);
    }

    @Activate
    public void activate(ComponentContext componentContext) {
        bundleContext = componentContext.getBundleContext();
        // The bundle context must be set before the tracker opens, because opening can call added
        // at once for bundles already present, and added uses the context to register services.
        tracker = new DeployedConnectionTracker(bundleContext, this);
        tracker.open();
    }

    @Deactivate
    public void deactivate() {
        // Closing the tracker reports every tracked bundle as removed, which goes through removed
        // and unregisters their beans.
        tracker.close();
    }

    @Override
    public synchronized void added(ManagedConnections connections) {
        // One property table serves the whole batch; its only key, jmx.objectname, is overwritten
        // for each connection before that connection is registered.
        Hashtable<String, Object> props = new Hashtable<>();
        for(ManagedConnection connection : connections.managedConnections) {
            // A name that is already registered, for example by another bundle, has its old bean
            // unregistered first, so only one service carries that object name.
            if(managed.containsKey(connection.getName())) {
                managed.get(connection.getName()).registration.unregister();
            }

            try {
                ConnectionMBeanImpl service = new ConnectionMBeanImpl(bundleContext, connection);
                ManagedConnectionDescriptor descriptor = new ManagedConnectionDescriptor();
                descriptor.connection = connection;
                props.put("jmx.objectname",
                        Q_CONNECTIONS.qualifier(ConnectionMBean.CONNECTION_KEY, connection.getName()).getValue());
                descriptor.registration = bundleContext.registerService(ConnectionMBean.class,
                        service,
                        props);
                managed.put(connection.getName(), descriptor);
            } catch (Exception e) {
                // A failure for one connection is logged, and the rest of the batch still
                // proceeds.
                log.error("Error adding connection [" + connection.getName() + "]", e);
            }
        }
    }

    @Override
    public synchronized void removed(ManagedConnections connections) {
        for(ManagedConnection connection : connections.managedConnections) {
            // Names that were never registered, for example because registration failed, and names
            // whose bean another bundle's connection has replaced are ignored.
            if(!managed.containsKey(connection.getName()) || managed.get(connection.getName()).connection != connection) {
                continue;
            }

            managed.get(connection.getName()).registration.unregister();
            managed.remove(connection.getName());
        }
    }

    @Override
    public String getConnectionConfig(String connectionName) throws Exception {
        // Looks the name up as an object in the connection capability namespace and returns its
        // configuration.
        return alreviaObjectService.findObject(connectionName, CAPABILITY_NAMESPACE).getConfiguration();
    }
}
