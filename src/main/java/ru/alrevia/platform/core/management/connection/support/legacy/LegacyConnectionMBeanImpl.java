/*
 * Wraps a ManagedLegacyConnection record as a StandardMBean over LegacyConnectionMBean. Most
 * attributes are copied straight from the record, but the status is looked up live from the bundle
 * state on each read.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import ru.alrevia.esb.platform.base.management.core.api.AlreviaRuntimeTyped;

@AlreviaRuntimeTyped(name = "alrevia.runtime.connection")
public class LegacyConnectionMBeanImpl extends StandardMBean implements LegacyConnectionMBean {

    protected ManagedLegacyConnection connection;
    protected BundleContext bundleContext;

    public LegacyConnectionMBeanImpl(BundleContext bundleContext, ManagedLegacyConnection connection) throws NotCompliantMBeanException {
        // StandardMBean checks here that this class implements LegacyConnectionMBean, and throws
        // NotCompliantMBeanException otherwise.
        super(LegacyConnectionMBean.class);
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
        // Looks up the bundle by the stored bundle id on every call, so the value follows the
        // bundle's current lifecycle. For example, a stopped but resolved bundle reports
        // "Resolved".
        switch (bundleContext.getBundle(connection.getBundleId()).getState()) {
            case Bundle.INSTALLED:
                return "Installed";
            case Bundle.RESOLVED:
                return "Resolved";
            case Bundle.ACTIVE:
                return "Active";
            case Bundle.STARTING:
                return "Starting";
            case Bundle.STOPPING:
                return "Stopping";
            // Any state not listed, such as UNINSTALLED, maps to "Unknown".
            default:
                return "Unknown";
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
        // The numeric id is converted to a decimal string, for example 42 becomes "42".
        return connection.getBundleId() + "";
    }

    @Override
    public String getLabel() {
        return connection.getLabel();
    }
}
