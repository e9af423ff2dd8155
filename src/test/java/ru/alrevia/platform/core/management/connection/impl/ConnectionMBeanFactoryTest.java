/*
 * Checks end to end that a bean built by the connection factory registers in a fresh in-memory
 * MBean server without a name. It must take the name nested under the connections container,
 * report its attribute values, and expose exactly seven attributes and no operations.
 * runtimeObject builds a mocked runtime object whose bundle reports a fixed state.
 */
package ru.alrevia.platform.core.management.connection.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.management.MBeanFeatureInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import ru.alrevia.platform.core.management.connection.ConnectionMBean;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

class ConnectionMBeanFactoryTest {

    @Test
    void createdBeanNamesItselfUnderTheContainerAndShowsOnlyItsAttributes() throws Exception {
        ConnectionMBeanFactory factory = new ConnectionMBeanFactory();
        // The container is set by hand. The expected name shows that the created bean is placed
        // under this container.
        factory.connectionsMBean = new ConnectionsMBeanImpl();
        ConnectionMBean bean = factory.createMBean(runtimeObject("jdbc-main", "true", Bundle.ACTIVE));

        MBeanServer server = MBeanServerFactory.newMBeanServer();
        // Passing null lets the bean's preRegister choose its own name.
        ObjectName name = server.registerMBean(bean, null).getObjectName();

        assertEquals(new ObjectName("ru.alrevia.esb:localNode=0.0.0.0,group=runtime,category=connections,connection=jdbc-main"), name);
        List<String> attributes = List.of("Name", "Platform", "Status", "Local", "Shared", "Deployed", "Label");
        // A platform value of "true" makes both Platform and Local true, and the ACTIVE bundle
        // state reads as Active.
        assertEquals(Arrays.asList("jdbc-main", true, "Active", true, true, true, "Label of jdbc-main"),
                server.getAttributes(name, attributes.toArray(new String[0])).asList().stream()
                        .map(javax.management.Attribute::getValue).toList());
        MBeanInfo info = server.getMBeanInfo(name);
        assertEquals(Set.copyOf(attributes), Arrays.stream(info.getAttributes()).map(MBeanFeatureInfo::getName).collect(Collectors.toSet()));
        // Zero operations: the bean exposes nothing beyond these attributes.
        assertEquals(0, info.getOperations().length);
    }

    static AlreviaRuntimeObject runtimeObject(String objectId, Object platform, int bundleState) {
        Bundle bundle = mock(Bundle.class);
        when(bundle.getState()).thenReturn(bundleState);
        AlreviaRuntimeObject object = mock(AlreviaRuntimeObject.class);
        when(object.getObjectId()).thenReturn(objectId);
        when(object.getObjectLabel()).thenReturn("Label of " + objectId);
        when(object.getBundle()).thenReturn(bundle);
        when(object.getAttributeOrDefault("platform", "false")).thenReturn(platform);
        return object;
    }
}
