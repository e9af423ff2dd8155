/*
 * Checks the connections container MBean through a real MBeanServer. It must name itself as the
 * connections category. Each of its four operations must resolve a connection name through the
 * object service and pass the resulting full id to the runtime object manager. It also checks the
 * MBeanInfo: no attributes, and operation and parameter descriptions that come from annotations.
 */
package ru.alrevia.platform.core.management.connection.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

import ru.alrevia.platform.base.objects.AlreviaObject;
import ru.alrevia.platform.base.objects.AlreviaObjectService;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObjectManager;

class ConnectionsMBeanImplTest {

    @Test
    void operationsResolveTheNameAndActOnTheFullId() throws Exception {
        ConnectionsMBeanImpl container = new ConnectionsMBeanImpl();
        // The services are assigned to the fields directly because no injection runs in the test.
        container.alreviaObjectService = mock(AlreviaObjectService.class);
        container.alreviaRuntimeObjectManager = mock(AlreviaRuntimeObjectManager.class);
        AlreviaObject connection = mock(AlreviaObject.class);
        when(connection.getObjectFullId()).thenReturn("7/jdbc-main");
        when(connection.getConfiguration()).thenReturn("url=jdbc:h2:mem:main");
        // The lookup type "alrevia.runtime.connection" must match exactly. Otherwise the mock
        // returns null.
        when(container.alreviaObjectService.findObject("jdbc-main", "alrevia.runtime.connection")).thenReturn(connection);
        // An unknown name throws from the service. The final invoke expects that failure to reach
        // the JMX caller as some Exception.
        when(container.alreviaObjectService.findObject("unknown", "alrevia.runtime.connection"))
                .thenThrow(new IllegalArgumentException("No connection [unknown]"));

        MBeanServer server = MBeanServerFactory.newMBeanServer();
        ObjectName name = server.registerMBean(container, null).getObjectName();
        assertEquals(new ObjectName("ru.alrevia.esb:localNode=0.0.0.0,group=runtime,category=connections"), name);

        // JMX invoke needs the signature as fully qualified type names, here java.lang.String for
        // the single parameter.
        String[] signature = {String.class.getName()};
        Object[] jdbcMain = {"jdbc-main"};
        assertEquals("url=jdbc:h2:mem:main", server.invoke(name, "getConnectionConfig", jdbcMain, signature));
        server.invoke(name, "startConnection", jdbcMain, signature);
        // The manager receives the full id "7/jdbc-main", not the name passed in, which shows the
        // name is resolved first.
        verify(container.alreviaRuntimeObjectManager).start("7/jdbc-main");
        server.invoke(name, "stopConnection", jdbcMain, signature);
        verify(container.alreviaRuntimeObjectManager).stopForced("7/jdbc-main");
        server.invoke(name, "uninstallConnection", jdbcMain, signature);
        verify(container.alreviaRuntimeObjectManager).uninstallForced("7/jdbc-main");
        assertThrows(Exception.class, () -> server.invoke(name, "getConnectionConfig", new Object[] {"unknown"}, signature));

        MBeanInfo info = server.getMBeanInfo(name);
        assertEquals(0, info.getAttributes().length);
        // Each entry joins the operation description, its first parameter's name and that
        // parameter's description, so one map checks all three annotation-driven texts.
        // getConnectionConfig's parameter is named connectionName; the others are named idOrName.
        assertEquals(Map.of(
                        "getConnectionConfig", "Gets connection's configuration: connectionName (Connection name)",
                        "startConnection", "Start connection: idOrName (Id or name of the connection)",
                        "stopConnection", "Stop connection: idOrName (Id or name of the connection)",
                        "uninstallConnection", "Uninstall connection: idOrName (Id or name of the connection)"),
                Arrays.stream(info.getOperations()).collect(Collectors.toMap(MBeanOperationInfo::getName,
                        op -> op.getDescription() + ": " + op.getSignature()[0].getName() + " (" + op.getSignature()[0].getDescription() + ")")));
    }
}
