/*
 * Inspects bundles for declared capabilities in the connection namespace and turns the legacy ones
 * into ManagedLegacyConnection records for the listener. addingBundle returns null when a bundle
 * has no revision or no such capabilities, and under BundleTracker rules that leaves the bundle
 * untracked, so removedBundle is only called for bundles that produced a result. Each returned
 * ManagedLegacyConnections object is handed to listener.added and later passed back to
 * removedBundle. This means the listener receives the same instance on both events and can match
 * entries by identity.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.util.tracker.BundleTrackerCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.alrevia.platform.base.support.CommonUtils;

public class DeployedLegacyConnectionCustomizer implements BundleTrackerCustomizer<ManagedLegacyConnections> {

    private static final Logger log = LoggerFactory.getLogger(DeployedLegacyConnectionCustomizer.class);

    public static final String CAPABILITY_NAMESPACE = "alrevia.runtime.connection";

    /**
     * Receives every result produced by addingBundle, and its removal notice carries that same
     * object.
     */
    protected ManagedLegacyConnectionsListener listener;

    public DeployedLegacyConnectionCustomizer(ManagedLegacyConnectionsListener listener) {
        this.listener = listener;
    }

    @Override
    public ManagedLegacyConnections addingBundle(Bundle bundle, BundleEvent bundleEvent) {
        log.debug("INSPECTING: " + bundle.getBundleId());
        BundleRevision revision = bundle.adapt(BundleRevision.class);
        // Bundles that cannot be adapted to a revision are not tracked at all.
        if (revision == null) {
            return null;
        }
        log.debug("REVISION FOUND: " + bundle.getBundleId());
        List<BundleCapability> capabilities = revision.getDeclaredCapabilities(CAPABILITY_NAMESPACE);
        if (capabilities == null) {
            return null;
        }
        // A bundle that declares no connection capability is left untracked.
        if (capabilities.size() == 0) {
            return null;
        }
        log.debug("CAPABILITIES FOUND: " + bundle.getBundleId());
        // A bundle whose capabilities are all skipped still gets an empty result, is tracked, and
        // is passed to the listener.
        ManagedLegacyConnections result = new ManagedLegacyConnections();
        for (BundleCapability capability : capabilities) {
            // A capability carrying both objectId and factory is skipped; having only one of the
            // two attributes does not exclude it.
            if (
                    capability.getAttributes().containsKey("objectId")
                    && capability.getAttributes().containsKey("factory")
            ) {
                // not a legacy connection, do not process here
                continue;
            }
            Object val = capability.getAttributes().get("name");
            String name = val == null ? "" : val.toString();
            log.debug("CAPABILITIES/NAME [" + name + "] : " + bundle.getBundleId());
            // Capabilities whose name fails CommonUtils.isValid produce no connection.
            if (!CommonUtils.isValid(name)) {
                continue;
            }
            val = capability.getAttributes().get("platform");
            // Only a value whose string form is exactly "true" counts; a missing attribute means
            // false.
            boolean isPlatform = val == null ? false : "true".equals(val.toString());
            val = capability.getAttributes().get("label");
            String label = val == null ? "" : val.toString();
            // The local flag copies the platform flag, while deployed and shared are always true
            // for connections found this way. The bundle id is stored so the status can later be
            // read from that bundle.
            ManagedLegacyConnection mc = new ManagedLegacyConnection()
                    .name(name)
                    .platform(isPlatform)
                    .deployed(true)
                    .local(isPlatform)
                    .shared(true)
                    .bundleId(bundle.getBundleId())
                    .label(label);
            result.managedConnections.add(mc);
        }
        listener.added(result);
        return result;
    }

    @Override
    public void modifiedBundle(Bundle bundle, BundleEvent bundleEvent, ManagedLegacyConnections managedLegacyConnections) {

    }

    @Override
    public void removedBundle(Bundle bundle, BundleEvent bundleEvent, ManagedLegacyConnections managedLegacyConnections) {
        log.debug("BUNDLE [{}] REMOVING", bundle.getBundleId());
        // Hands back the same object the listener got from addingBundle, so the listener can
        // unregister exactly those entries.
        listener.removed(managedLegacyConnections);
    }
}
