/*
 * Holds one legacy connection's name, flags, label and owning bundle id, with plain setters plus
 * chainable variants that return this. DeployedLegacyConnectionCustomizer fills it in,
 * LegacyConnectionsManager keys registrations by its name and compares records by identity, and
 * LegacyConnectionMBeanImpl reads it for JMX.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

public class ManagedLegacyConnection {

    /**
     * Used as the map key and the object name value in LegacyConnectionsManager, so it must stay
     * the same after the record has been registered.
     */
    protected String name;
    protected boolean isPlatform; // default to false
    protected boolean isLocal; // default to false
    protected boolean isShared; // default to false
    /**
     * Identifies the bundle whose current state becomes the connection status; zero until set.
     */
    protected long bundleId;
    protected boolean isDeployed; // default to false
    protected String label; // default to null

    public String getName() {
        return name;
    }

    public boolean isPlatform() {
        return isPlatform;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isShared() {
        return isShared;
    }

    public long getBundleId() {
        return bundleId;
    }

    public boolean isDeployed() {
        return isDeployed;
    }

    public String getLabel() {
        return label;
    }

    // setter methods

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(boolean platform) {
        isPlatform = platform;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setBundleId(long bundleId) {
        this.bundleId = bundleId;
    }

    public void setDeployed(boolean deployed) {
        isDeployed = deployed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // fluent interface

    public ManagedLegacyConnection name(String name) {
        // Each fluent method delegates to its setter, so any change made in a setter also applies
        // to the chained form.
        setName(name);
        return this;
    }

    public ManagedLegacyConnection platform(boolean isPlatform) {
        setPlatform(isPlatform);
        return this;
    }

    public ManagedLegacyConnection local(boolean isLocal) {
        setLocal(isLocal);
        return this;
    }

    public ManagedLegacyConnection shared(boolean isShared) {
        setShared(isShared);
        return this;
    }

    public ManagedLegacyConnection bundleId(long bundleId) {
        setBundleId(bundleId);
        return this;
    }

    public ManagedLegacyConnection deployed(boolean deployed) {
        setDeployed(deployed);
        return this;
    }

    public ManagedLegacyConnection label(String label) {
        setLabel(label);
        return this;
    }
}
