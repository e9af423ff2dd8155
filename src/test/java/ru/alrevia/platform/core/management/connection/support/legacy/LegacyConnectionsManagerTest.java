/*
 * Checks the manager that turns connection capabilities declared by bundles into registered
 * LegacyConnectionMBean services. The mocked BundleContext records each registerService call in a
 * map keyed by its jmx.objectname property, and each registration's unregister removes that key,
 * so the map shows what is currently exposed. activate starts the manager with the given bundles
 * and returns the bundle listener it installed; the tests then drive that listener with bundle
 * events. The cases cover name validity, removal when a bundle is uninstalled, capabilities left
 * to the runtime path, and a later bundle replacing a bean of the same name.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.DynamicMBean;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.service.component.ComponentContext;

class LegacyConnectionsManagerTest {

    /**
     * Name of the connections container. Every expected bean name below appends ,connection= and
     * the connection name to it.
     */
    static final String Q_CONNECTIONS = "ru.alrevia.esb:localNode=0.0.0.0,group=runtime,category=connections";

    BundleContext context = mock(BundleContext.class);
    /** What the JMX whiteboard would see: the registered beans by their jmx.objectname. */
    Map<String, DynamicMBean> registered = new HashMap<>();

    @BeforeEach
    void registerServicesIntoTheMap() {
        // Installed on the shared context mock before every test. The third argument is the
        // service properties dictionary that holds the object name.
        when(context.registerService(eq(LegacyConnectionMBean.class), any(LegacyConnectionMBean.class), any())).thenAnswer(invocation -> {
            String objectName = (String) invocation.getArgument(2, Dictionary.class).get("jmx.objectname");
            registered.put(objectName, invocation.getArgument(1));
            ServiceRegistration<?> registration = mock(ServiceRegistration.class);
            // Unregister removes whatever bean is stored under that name at the time. The tests
            // therefore also catch an old registration being unregistered after its replacement
            // was stored.
            doAnswer(unregister -> registered.remove(objectName)).when(registration).unregister();
            return registration;
        });
    }

    @Test
    void registersOneBeanPerValidNameAndDropsThemWhenTheBundleLeaves() throws Exception {
        // Of the four capabilities, only the first two have a valid name: " " is blank and the
        // last has no name at all, so only two beans appear.
        Bundle bundle = bundle(7, Map.of("name", "jdbc-main", "platform", "true", "label", "Main DB"),
                Map.of("name", "mail"), Map.of("name", " "), Map.of("label", "no name"));
        BundleListener listener = activate(bundle);

        assertEquals(Set.of(Q_CONNECTIONS + ",connection=jdbc-main", Q_CONNECTIONS + ",connection=mail"), registered.keySet());
        DynamicMBean main = registered.get(Q_CONNECTIONS + ",connection=jdbc-main");
        // Expected values in the order of the attribute names below. BundleId is the bundle id as
        // a string, and Label comes from the capability's label attribute.
        List<Object> values = Arrays.asList("jdbc-main", true, "Active", true, true, true, "7", "Main DB");
        assertEquals(values, main.getAttributes(new String[] {"Name", "Platform", "Status", "Local", "Shared", "Deployed", "BundleId", "Label"})
                .asList().stream().map(javax.management.Attribute::getValue).toList());
        DynamicMBean mail = registered.get(Q_CONNECTIONS + ",connection=mail");
        assertEquals(false, mail.getAttribute("Platform"));
        assertEquals(false, mail.getAttribute("Local"));
        // A missing label reads as an empty string, and a missing platform attribute reads as
        // false for both Platform and Local.
        assertEquals("", mail.getAttribute("Label"));

        // The state is switched to UNINSTALLED before the event, so the manager sees the bundle as
        // gone whether it checks the event or the bundle.
        when(bundle.getState()).thenReturn(Bundle.UNINSTALLED);
        listener.bundleChanged(new BundleEvent(BundleEvent.UNINSTALLED, bundle));
        assertEquals(Set.of(), registered.keySet());
    }

    @Test
    void capabilitiesWithBothObjectIdAndFactoryAreLeftToTheRuntimePath() {
        // Only a capability with both objectId and factory is skipped. Either attribute alone
        // still produces a legacy bean.
        activate(bundle(7, Map.of("name", "runtime", "objectId", "runtime", "factory", "jdbc"),
                Map.of("name", "id-only", "objectId", "id-only"), Map.of("name", "factory-only", "factory", "jdbc")));

        assertEquals(Set.of(Q_CONNECTIONS + ",connection=id-only", Q_CONNECTIONS + ",connection=factory-only"), registered.keySet());
    }

    @Test
    void sameNameFromAnotherBundleReplacesTheEarlierBean() throws Exception {
        Bundle first = bundle(7, Map.of("name", "shared", "label", "first"));
        Bundle second = bundle(8, Map.of("name", "shared", "label", "second"));
        BundleListener listener = activate(first);

        // The second bundle arrives through an INSTALLED event after activation, not through
        // getBundles.
        listener.bundleChanged(new BundleEvent(BundleEvent.INSTALLED, second));

        assertEquals(Set.of(Q_CONNECTIONS + ",connection=shared"), registered.keySet());
        assertEquals("second", registered.get(Q_CONNECTIONS + ",connection=shared").getAttribute("Label"));
        // BundleId now reads 8, so the entry is the second bundle's bean and not the first one
        // relabelled.
        assertEquals("8", registered.get(Q_CONNECTIONS + ",connection=shared").getAttribute("BundleId"));

        // The earlier bundle leaving takes nothing of the later one's.
        when(first.getState()).thenReturn(Bundle.UNINSTALLED);
        listener.bundleChanged(new BundleEvent(BundleEvent.UNINSTALLED, first));
        assertEquals("second", registered.get(Q_CONNECTIONS + ",connection=shared").getAttribute("Label"));
    }

    BundleListener activate(Bundle... present) {
        // Bundles present at activation come from getBundles. Later ones arrive only through the
        // captured listener.
        when(context.getBundles()).thenReturn(present);
        ComponentContext componentContext = mock(ComponentContext.class);
        when(componentContext.getBundleContext()).thenReturn(context);
        new LegacyConnectionsManager().activate(componentContext);
        ArgumentCaptor<BundleListener> listener = ArgumentCaptor.forClass(BundleListener.class);
        // verify also fails the test if the manager added no listener or more than one.
        verify(context).addBundleListener(listener.capture());
        return listener.getValue();
    }

    /**
     * An active bundle that declares one capability in the connection namespace per attribute map.
     */
    @SafeVarargs
    final Bundle bundle(long id, Map<String, Object>... capabilities) {
        Bundle bundle = mock(Bundle.class);
        BundleRevision revision = mock(BundleRevision.class);
        // One mocked capability per attribute map, in argument order.
        List<BundleCapability> declared = Arrays.stream(capabilities).map(attributes -> {
            BundleCapability capability = mock(BundleCapability.class);
            when(capability.getAttributes()).thenReturn(attributes);
            return capability;
        }).toList();
        when(revision.getDeclaredCapabilities("alrevia.runtime.connection")).thenReturn(declared);
        when(bundle.adapt(BundleRevision.class)).thenReturn(revision);
        when(bundle.getBundleId()).thenReturn(id);
        // Every bundle starts ACTIVE. Tests restub getState when a bundle is to leave.
        when(bundle.getState()).thenReturn(Bundle.ACTIVE);
        // Lets code that looks a bundle up by id through the context find this mock.
        when(context.getBundle(id)).thenReturn(bundle);
        return bundle;
    }
}
