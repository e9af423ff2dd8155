/*
 * Bundle tracker covering every bundle state except UNINSTALLED and delegating to
 * DeployedConnectionCustomizer, so a bundle's connections stay reported from installation until it
 * is uninstalled or the tracker closes.
 */
package ru.alrevia.esb.platform.core.management.connection.tracker;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.BundleTracker;

import ru.alrevia.esb.platform.core.management.connection.impl.ManagedConnections;
import ru.alrevia.esb.platform.core.management.connection.impl.ManagedConnectionsListener;

public class DeployedConnectionTracker extends BundleTracker<ManagedConnections> {
    public DeployedConnectionTracker(BundleContext bundleContext, ManagedConnectionsListener listener) {
        super(bundleContext, Bundle.INSTALLED | Bundle.RESOLVED | Bundle.STARTING | Bundle.STOPPING | Bundle.ACTIVE,
                new DeployedConnectionCustomizer(listener));
    }
}
