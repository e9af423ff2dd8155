/*
 * Standard MBean for a single connection, built by ConnectionsMBeanImpl for each connection found
 * in a bundle. Most getters pass values straight from the wrapped ManagedConnection. The status is
 * instead read live from the owning bundle through the bundle context, so it follows bundle state
 * changes without the bean being rebuilt.
 */
package ru.alrevia.esb.platform.core.management.connection.impl;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import ru.alrevia.esb.platform.base.management.core.api.AlreviaRuntimeTyped;
import ru.alrevia.esb.platform.core.management.connection.ConnectionMBean;
import ru.alrevia.esb.platform.core.management.connection.ConnectionsMBean;

@AlreviaRuntimeTyped(name = ConnectionsMBean.CAPABILITY_NAMESPACE)
public class ConnectionMBeanImpl extends StandardMBean implements ConnectionMBean {
    protected ManagedConnection connection;
    protected BundleContext bundleContext;
    public ConnectionMBeanImpl(BundleContext bundleContext, ManagedConnection connection) throws NotCompliantMBeanException {
        // Passing the interface makes StandardMBean expose ConnectionMBean's getters as
        // attributes, and the constructor throws NotCompliantMBeanException if this class does not
        // implement it.
        super(ConnectionMBean.class);
        this.bundleContext = bundleContext;
        this.connection = connection;
    }

    @Override
    public String getName() {
        return connection.getName();
    }

    @Override
    public boolean isPlatform() {
        return connection.isPlatform();
    }

    @Override
    public String getStatus() {
        // The bundle is looked up by the id stored when the connection was discovered, and its
        // state constant is mapped to a name; any state not listed here, such as UNINSTALLED,
        // gives Unknown.
        switch (bundleContext.getBundle(connection.getBundleId()).getState()) {
            case Bundle.INSTALLED: {
                return "Installed";
            }
            case Bundle.RESOLVED: {
                return "Resolved";
            }
            case Bundle.STARTING: {
                return "Starting";
            }
            case Bundle.STOPPING: {
                return "Stopping";
            }
            case Bundle.ACTIVE: {
                return "Active";
            }
            default: {
                return "Unknown";
            }
        }

    }

    @Override
    public boolean isLocal() {
        return connection.isLocal;
    }

    @Override
    public boolean isShared() {
        return connection.isShared();
    }

    @Override
    public boolean isDeployed() {
        return connection.isDeployed;
    }

    @Override
    public String getBundleId() {
        // Exposed as text, so a bundle id of 42 becomes "42".
        return "" + connection.getBundleId();
    }

    @Override
    public String getLabel() {
        return connection.getLabel();
    }
}
