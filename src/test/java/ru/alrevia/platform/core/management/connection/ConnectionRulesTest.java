/*
 * Checks that the legacy capability-based connection bean and the runtime-object connection bean
 * agree on two rules. The first is the platform flag: true only for the string "true" or
 * Boolean.TRUE. The second is the status word: read from the declaring bundle's state at every
 * call. Mockito mocks supply the runtime object, the bundle context and the bundle capability
 * chain, so no OSGi framework runs.
 */
package ru.alrevia.platform.core.management.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleRevision;

import ru.alrevia.platform.core.management.connection.impl.ConnectionMBeanImpl;
import ru.alrevia.platform.core.management.connection.support.legacy.DeployedLegacyConnectionCustomizer;
import ru.alrevia.platform.core.management.connection.support.legacy.LegacyConnectionMBeanImpl;
import ru.alrevia.platform.core.management.connection.support.legacy.ManagedLegacyConnection;
import ru.alrevia.platform.core.management.connection.support.legacy.ManagedLegacyConnectionsListener;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

/**
 * The rules that the legacy and the runtime connection beans share.
 */
class ConnectionRulesTest {

    @Test
    void platformOnlyForExactlyTrue() throws Exception {
        // Keys of mixed types are allowed here. "TRUE" and "yes" expect false, so both beans must
        // treat other spellings and synonyms as not platform.
        Map<Object, Boolean> expected = Map.of("true", true, Boolean.TRUE, true, "TRUE", false, "yes", false);
        for (Map.Entry<Object, Boolean> value : expected.entrySet()) {
            assertEquals(value.getValue(), legacyPlatform(Map.of("name", "c", "platform", value.getKey())), "legacy " + value.getKey());
            assertEquals(value.getValue(), new ConnectionMBeanImpl(runtimeObject(value.getKey())).isPlatform(), "runtime " + value.getKey());
        }
        // A capability with no platform attribute counts as false. On the runtime side, the mock
        // returns the string "false".
        assertEquals(false, legacyPlatform(Map.of("name", "c")));
        assertEquals(false, new ConnectionMBeanImpl(runtimeObject("false")).isPlatform());
    }

    @Test
    void statusIsReadLiveFromTheDeclaringBundle() throws Exception {
        // Bundle.UNINSTALLED has no word of its own and must map to Unknown.
        Map<Integer, String> words = Map.of(Bundle.INSTALLED, "Installed", Bundle.RESOLVED, "Resolved", Bundle.STARTING, "Starting",
                Bundle.STOPPING, "Stopping", Bundle.ACTIVE, "Active", Bundle.UNINSTALLED, "Unknown");
        Bundle bundle = mock(Bundle.class);
        BundleContext context = mock(BundleContext.class);
        // The legacy bean finds its bundle by id through the context, and the runtime bean finds
        // it through the object. Both therefore read the same mock.
        when(context.getBundle(7L)).thenReturn(bundle);
        LegacyConnectionMBeanImpl legacy = new LegacyConnectionMBeanImpl(context, new ManagedLegacyConnection().bundleId(7));
        AlreviaRuntimeObject object = runtimeObject("false");
        when(object.getBundle()).thenReturn(bundle);
        ConnectionMBeanImpl runtime = new ConnectionMBeanImpl(object);
        for (Map.Entry<Integer, String> word : words.entrySet()) {
            // Restubbing getState before each pair of reads proves that neither bean kept an
            // earlier state.
            when(bundle.getState()).thenReturn(word.getKey());
            assertEquals(word.getValue(), legacy.getStatus());
            assertEquals(word.getValue(), runtime.getStatus());
        }
    }

    static AlreviaRuntimeObject runtimeObject(Object platform) {
        AlreviaRuntimeObject object = mock(AlreviaRuntimeObject.class);
        // Stubbed only for the exact arguments "platform" and "false", so the bean under test must
        // ask with that key and that default. Any other call returns null.
        when(object.getAttributeOrDefault("platform", "false")).thenReturn(platform);
        return object;
    }

    static boolean legacyPlatform(Map<String, Object> attributes) {
        BundleCapability capability = mock(BundleCapability.class);
        when(capability.getAttributes()).thenReturn(attributes);
        BundleRevision revision = mock(BundleRevision.class);
        when(revision.getDeclaredCapabilities("alrevia.runtime.connection")).thenReturn(List.of(capability));
        Bundle bundle = mock(Bundle.class);
        when(bundle.adapt(BundleRevision.class)).thenReturn(revision);
        // Passes the bundle to the customizer as if it had just arrived, with a null second
        // argument, and takes the first managed connection it produced.
        ManagedLegacyConnection connection = new DeployedLegacyConnectionCustomizer(mock(ManagedLegacyConnectionsListener.class))
                .addingBundle(bundle, null).managedConnections.get(0);
        // A legacy connection must be local exactly when it is platform, so every case checks that
        // too.
        assertEquals(connection.isPlatform(), connection.isLocal());
        return connection.isPlatform();
    }
}
