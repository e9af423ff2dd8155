/*
 * Registers one OSGi service per legacy connection, with a jmx.objectname property built from the
 * connection name. It receives found and removed connections from DeployedLegacyConnectionTracker,
 * which it opens on activation and closes on deactivation. Registrations are indexed by connection
 * name in the managed map, and each entry keeps the exact connection record it was created for.
 * Both listener methods are synchronized on the instance, so tracker callbacks cannot interleave
 * while the map is being changed.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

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
import ru.alrevia.platform.base.objects.AlreviaObjectService;

@Component(service = LegacyConnectionsManager.class, scope = ServiceScope.SINGLETON, immediate = true)
public class LegacyConnectionsManager implements ManagedLegacyConnectionsListener {

    private static final Logger log = LoggerFactory.getLogger(LegacyConnectionsManager.class);

    /**
     * Same category=connections qualifier as the one used by ConnectionsMBeanImpl, so legacy beans
     * sit under the same container name.
     */
    public static final Qualifier Q_CONNECTIONS = ManagementCore.Q_RUNTIME.qualifier("category", "connections");

    protected BundleContext bundleContext;
    protected DeployedLegacyConnectionTracker tracker;

    @Reference (cardinality = ReferenceCardinality.MANDATORY)
    AlreviaObjectService alreviaObjectService;

    /**
     * Pairs a connection with its service registration, so removal can both unregister the
     * registration and confirm it belongs to that connection record.
     */
    protected static class ManagedConnectionDescriptor {
        ManagedLegacyConnection connection;
        ServiceRegistration<LegacyConnectionMBean> registration;
    }

    /**
     * Keyed by connection name, so at most one registration exists per name. It is read and
     * changed only inside the synchronized listener methods.
     */
    protected Map<String, ManagedConnectionDescriptor> managed = new HashMap<>();

    @Activate
    public void activate(ComponentContext componentContext) {
        this.bundleContext = componentContext.getBundleContext();
        // The context must be set before opening, because opening the tracker calls addingBundle
        // for bundles already present, and that leads into added, which registers through
        // bundleContext.
        this.tracker = new DeployedLegacyConnectionTracker(this.bundleContext, this);
        this.tracker.open();
    }

    @Deactivate
    public void deactivate() {
        // Closing the tracker calls removedBundle for each tracked bundle, which passes through
        // removed and unregisters the remaining services.
        this.tracker.close();
    }

    @Override
    public synchronized void added(ManagedLegacyConnections managedLegacyConnections) {
        // One property table is reused for every connection in the batch; its single key is
        // overwritten with the current connection's object name before each registration.
        Hashtable<String, String> props = new Hashtable<>();
        for (ManagedLegacyConnection connection : managedLegacyConnections.managedConnections) {
            // The newest bundle wins a name clash. For example, if bundle 12 and later bundle 15
            // both declare "db", the registration from bundle 12 is dropped and the map then
            // points at bundle 15's record.
            if (managed.containsKey(connection.getName())) {
                // drop the previous registration for the same name
                managed.get(connection.getName()).registration.unregister();
            }
            try {
                LegacyConnectionMBeanImpl service = new LegacyConnectionMBeanImpl(bundleContext, connection);
                ManagedConnectionDescriptor descriptor = new ManagedConnectionDescriptor();
                descriptor.connection = connection;
                // Gives an object name made from the connections qualifier plus connection=<name>.
                props.put(
                        "jmx.objectname",
                        Q_CONNECTIONS.qualifier(LegacyConnectionMBean.CONNECTION_KEY, connection.getName()).getValue()
                );
                descriptor.registration = bundleContext.registerService(LegacyConnectionMBean.class, service, props);

                // The map is only updated after registration succeeds; if registration throws, the
                // error is logged and the rest of the batch still proceeds.
                managed.put(connection.getName(), descriptor);
            } catch (Exception e) {
                log.error("Error adding connection [" + connection.getName() + "]", e);
            }
        }
    }

    @Override
    public synchronized void removed(ManagedLegacyConnections managedLegacyConnections) {
        for (ManagedLegacyConnection connection : managedLegacyConnections.managedConnections) {
            // Names missing from the map, e.g. ones whose registration failed, and names whose bean
            // another bundle's connection has replaced are ignored.
            if (managed.containsKey(connection.getName()) && managed.get(connection.getName()).connection == connection) {
                // Continuing the earlier example, when bundle 12 is removed its "db" record is not
                // the one in the map, so bundle 15's bean stays registered.
                managed.get(connection.getName()).registration.unregister();
                managed.remove(connection.getName());
            }
        }
    }
}
