/*
 * Bundle tracker customizer that turns a bundle's declared capabilities in the connection
 * namespace into ManagedConnection records and passes them to a listener. addingBundle builds one
 * record for each capability with a usable name and notifies the listener. The tracker keeps the
 * returned collection and hands it back in removedBundle, so the same objects are reported as
 * removed.
 */
package ru.alrevia.esb.platform.core.management.connection.tracker;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.util.tracker.BundleTrackerCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.alrevia.esb.platform.core.management.connection.ConnectionsMBean;
import ru.alrevia.esb.platform.core.management.connection.impl.ManagedConnection;
import ru.alrevia.esb.platform.core.management.connection.impl.ManagedConnections;
import ru.alrevia.esb.platform.core.management.connection.impl.ManagedConnectionsListener;
import ru.alrevia.platform.base.support.CommonUtils;

/**
 * Implementation of bundle tracker customizer
 */
public class DeployedConnectionCustomizer implements BundleTrackerCustomizer<ManagedConnections> {
    static private final Logger log = LoggerFactory.getLogger(DeployedConnectionCustomizer.class);

    // Listener notified of connections found in added and removed bundles
    protected ManagedConnectionsListener listener;

    /**
     * Constructor accepting given managed connections listener
     * @param listener the listener
     */
    public DeployedConnectionCustomizer(ManagedConnectionsListener listener) {
        this.listener = listener;
    }

    @Override
    public ManagedConnections addingBundle(Bundle bundle, BundleEvent bundleEvent) {
        log.debug("INSPECTING: " + bundle.getBundleId());
        // A bundle with no revision, or with no declared connection capabilities, yields null, so
        // the tracker ignores it and its removal is never reported.
        BundleRevision revision = bundle.adapt(BundleRevision.class);
        if(revision == null) {
            return null;
        }
        log.debug("REVISION FOUND: " + bundle.getBundleId());
        List<BundleCapability> capabilities = revision.getDeclaredCapabilities(ConnectionsMBean.CAPABILITY_NAMESPACE);
        if(capabilities == null || capabilities.size() == 0) {
            return null;
        }
        log.debug("CAPABILITIES FOUND: " + bundle.getBundleId());
        ManagedConnections result = new ManagedConnections();

        for(BundleCapability capability : capabilities) {
            Object val = capability.getAttributes().get("name");
            // Attribute values are read through toString; a missing name becomes an empty string
            // before the CommonUtils.isValid check decides whether to skip it.
            String name = val == null ? "" : val.toString();
            log.debug("CAPABILITIES/NAME [" + name + "] : " + bundle.getBundleId());
            if(!CommonUtils.isValid(name)) {
                continue;
            }
            val = capability.getAttributes().get("platform");
            // Platform is true only when the attribute's text is exactly "true", so "True" or a
            // missing attribute gives false.
            boolean isPlatform = val == null ? false : "true".equals(val.toString());
            val = capability.getAttributes().get("label");
            String label = val == null ? "" : val.toString();
            ManagedConnection mc = new ManagedConnection();
            // Discovered connections are always marked deployed and shared, and count as local
            // exactly when they are platform connections.
            mc.name(name).platform(isPlatform).deployed(true).local(isPlatform).shared(true).bundleId(bundle.getBundleId()).label(label);
            result.managedConnections.add(mc);
        }
        // The listener is called even when every name was skipped, with an empty list, and the
        // bundle is still tracked.
        listener.added(result);
        return result;
    }

    /**
     * State changes between tracked states are ignored, so capabilities are read only once each
     * time a bundle starts being tracked.
     */
    @Override
    public void modifiedBundle(Bundle bundle, BundleEvent bundleEvent, ManagedConnections connections) {

    }

    @Override
    public void removedBundle(Bundle bundle, BundleEvent bundleEvent, ManagedConnections connections) {
        log.debug("BUNDLE [{}] REMOVING", bundle.getBundleId());
        listener.removed(connections);
    }
}
