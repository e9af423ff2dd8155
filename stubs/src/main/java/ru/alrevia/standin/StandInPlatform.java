/*
 * Stand-in for the platform that loads the connection management bundle, and no more. It
 * registers the platform MBeanServer as an OSGi service for the JMX whiteboard; takes the
 * connections that installed bundles declare in the alrevia.runtime.connection namespace, from
 * install to uninstall; serves them as the object service and acts on their bundles as the runtime
 * object manager; and registers in the MBeanServer the beans of each runtime object MBean factory:
 * those of createMBeans(), and those of createMBean() for each runtime object of a type that its
 * @MBeanFactory supports.
 */
package ru.alrevia.standin;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.util.tracker.BundleTracker;
import org.osgi.util.tracker.BundleTrackerCustomizer;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.alrevia.platform.base.objects.AlreviaObjectService;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectMBeanFactory;
import ru.alrevia.platform.core.management.object.MBeanFactory;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObjectManager;

public class StandInPlatform implements BundleActivator, AlreviaObjectService, AlreviaRuntimeObjectManager,
        BundleTrackerCustomizer<List<DeclaredConnection>>,
        ServiceTrackerCustomizer<AlreviaRuntimeObjectMBeanFactory, AlreviaRuntimeObjectMBeanFactory> {

    private static final Logger log = LoggerFactory.getLogger(StandInPlatform.class);

    static final String NAMESPACE = "alrevia.runtime.connection";

    private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    /** The declared connections by full id. */
    private final Map<String, DeclaredConnection> connections = new ConcurrentHashMap<>();
    /** For each factory, the names of the beans of its createMBeans(). */
    private final Map<AlreviaRuntimeObjectMBeanFactory, List<ObjectName>> factoryBeans = new HashMap<>();
    /** For each factory, the names of the beans it created for runtime objects, by full id. */
    private final Map<AlreviaRuntimeObjectMBeanFactory, Map<String, ObjectName>> objectBeans = new HashMap<>();
    private BundleContext context;
    private BundleTracker<List<DeclaredConnection>> bundles;
    private ServiceTracker<AlreviaRuntimeObjectMBeanFactory, AlreviaRuntimeObjectMBeanFactory> factories;

    @Override
    public void start(BundleContext context) {
        this.context = context;
        context.registerService(MBeanServer.class, server, null);
        context.registerService(new String[] {AlreviaObjectService.class.getName(), AlreviaRuntimeObjectManager.class.getName()}, this, null);
        bundles = new BundleTracker<>(context, Bundle.INSTALLED | Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE | Bundle.STOPPING, this);
        bundles.open();
        factories = new ServiceTracker<>(context, AlreviaRuntimeObjectMBeanFactory.class, this);
        factories.open();
    }

    @Override
    public void stop(BundleContext context) {
        factories.close();
        bundles.close();
    }

    @Override
    public DeclaredConnection findObject(String idOrName, String type) {
        return connections.values().stream()
                .filter(connection -> NAMESPACE.equals(type) && connection.isNamed(idOrName))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No " + type + " [" + idOrName + "]"));
    }

    @Override
    public void start(String objectFullId) throws Exception {
        bundleOf(objectFullId).start();
    }

    @Override
    public void stopForced(String objectFullId) throws Exception {
        bundleOf(objectFullId).stop();
    }

    @Override
    public void uninstallForced(String objectFullId) throws Exception {
        bundleOf(objectFullId).uninstall();
    }

    private Bundle bundleOf(String objectFullId) {
        DeclaredConnection connection = connections.get(objectFullId);
        if (connection == null) {
            throw new IllegalArgumentException("No runtime object [" + objectFullId + "]");
        }
        return connection.getBundle();
    }

    @Override
    public synchronized List<DeclaredConnection> addingBundle(Bundle bundle, BundleEvent event) {
        BundleRevision revision = bundle.adapt(BundleRevision.class);
        List<DeclaredConnection> declared = revision == null ? List.of() : revision.getDeclaredCapabilities(NAMESPACE).stream()
                .map(capability -> new DeclaredConnection(bundle, capability.getAttributes()))
                .filter(connection -> !connection.getObjectId().isBlank())
                .toList();
        if (declared.isEmpty()) {
            return null;
        }
        for (DeclaredConnection connection : declared) {
            connections.put(connection.getObjectFullId(), connection);
            objectBeans.keySet().forEach(factory -> createMBean(factory, connection));
        }
        return declared;
    }

    @Override
    public void modifiedBundle(Bundle bundle, BundleEvent event, List<DeclaredConnection> declared) {
    }

    @Override
    public synchronized void removedBundle(Bundle bundle, BundleEvent event, List<DeclaredConnection> declared) {
        for (DeclaredConnection connection : declared) {
            connections.remove(connection.getObjectFullId());
            objectBeans.values().forEach(names -> unregister(names.remove(connection.getObjectFullId())));
        }
    }

    @Override
    public synchronized AlreviaRuntimeObjectMBeanFactory addingService(ServiceReference<AlreviaRuntimeObjectMBeanFactory> reference) {
        AlreviaRuntimeObjectMBeanFactory factory = context.getService(reference);
        objectBeans.put(factory, new HashMap<>());
        factoryBeans.put(factory, factory.createMBeans().stream().map(this::register).toList());
        connections.values().forEach(connection -> createMBean(factory, connection));
        return factory;
    }

    @Override
    public void modifiedService(ServiceReference<AlreviaRuntimeObjectMBeanFactory> reference, AlreviaRuntimeObjectMBeanFactory factory) {
    }

    @Override
    public synchronized void removedService(ServiceReference<AlreviaRuntimeObjectMBeanFactory> reference, AlreviaRuntimeObjectMBeanFactory factory) {
        objectBeans.remove(factory).values().forEach(this::unregister);
        factoryBeans.remove(factory).forEach(this::unregister);
        context.ungetService(reference);
    }

    private void createMBean(AlreviaRuntimeObjectMBeanFactory factory, DeclaredConnection connection) {
        MBeanFactory types = factory.getClass().getAnnotation(MBeanFactory.class);
        boolean supported = types != null && Arrays.stream(types.supportedTypes()).anyMatch(type -> type.equals(NAMESPACE)
                || type.endsWith(".*") && NAMESPACE.startsWith(type.substring(0, type.length() - 1)));
        if (connection.isRuntimeObject() && supported) {
            Object bean = factory.createMBean(connection);
            if (bean != null) {
                objectBeans.get(factory).put(connection.getObjectFullId(), register(bean));
            }
        }
    }

    /**
     * Registers the bean under the name it gives itself.
     */
    private ObjectName register(Object bean) {
        try {
            return server.registerMBean(bean, null).getObjectName();
        } catch (JMException e) {
            log.error("Error registering MBean [" + bean + "]", e);
            return null;
        }
    }

    private void unregister(ObjectName name) {
        try {
            if (name != null) {
                server.unregisterMBean(name);
            }
        } catch (JMException e) {
            log.error("Error unregistering MBean [" + name + "]", e);
        }
    }
}
