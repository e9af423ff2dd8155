/*
 * Creates a BundleTracker that scans bundles through DeployedLegacyConnectionCustomizer,
 * forwarding what it finds to the given listener.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.BundleTracker;

public class DeployedLegacyConnectionTracker extends BundleTracker<ManagedLegacyConnections> {

    public DeployedLegacyConnectionTracker(BundleContext context, ManagedLegacyConnectionsListener listener) {
        // The mask covers every bundle state except UNINSTALLED, so a bundle stays tracked from
        // installation until it is uninstalled.
        super(context, Bundle.INSTALLED | Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE | Bundle.STOPPING, new DeployedLegacyConnectionCustomizer(listener));
    }
}
