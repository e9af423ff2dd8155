/*
 * Mutable value holder describing one connection: its name, label, owning bundle id and flags.
 * Each field has a plain setter and a chainable variant that calls the setter and returns this, so
 * a connection can be built in one expression.
 */
package ru.alrevia.esb.platform.core.management.connection.impl;

/**
 * Class identifies managed connection
 */
public class ManagedConnection {
    /**
     * Key under which the connection's bean is kept in the managed map, and the last part of its
     * object name.
     */
    protected String name;
    protected boolean isPlatform;
    protected boolean isLocal;
    protected boolean isShared;
    /**
     * Id of the bundle that declared the connection; the bean uses it to read that bundle's
     * current state.
     */
    protected long bundleId;
    protected boolean isDeployed;
    protected String label;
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
    public void setName(String name) {
        this.name = name;
    }
    public void setPlatform(boolean isPlatform) {
        this.isPlatform = isPlatform;
    }
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }
    public void setBundleId(long bundleId) {
        this.bundleId = bundleId;
    }
    public void setDeployed(boolean isDeployed) {
        this.isDeployed = isDeployed;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The chainable setters below match the plain ones one for one; for example, new
     * ManagedConnection().name("a").shared(true) leaves the other flags false and the bundle id 0.
     */
    public ManagedConnection name(String name) {
        setName(name);
        return this;
    }

    public ManagedConnection platform(boolean platform) {
        setPlatform(platform);
        return this;
    }

    public ManagedConnection local(boolean local) {
        setLocal(local);
        return this;
    }

    public ManagedConnection shared(boolean shared) {
        setShared(shared);
        return this;
    }

    public ManagedConnection bundleId(long bundleId) {
        setBundleId(bundleId);
        return this;
    }

    public ManagedConnection deployed(boolean deployed) {
        setDeployed(deployed);
        return this;
    }

    public ManagedConnection label(String label) {
        setLabel(label);
        return this;
    }
}
