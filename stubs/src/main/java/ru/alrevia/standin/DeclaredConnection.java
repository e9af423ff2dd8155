/*
 * Stand-in: a connection as the stand-in platform sees it, made from one capability in the
 * alrevia.runtime.connection namespace of the bundle that declares it. It is a runtime object of
 * the platform when the capability carries both objectId and factory.
 */
package ru.alrevia.standin;

import java.util.Map;

import org.osgi.framework.Bundle;

import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

public class DeclaredConnection implements AlreviaRuntimeObject {

    private final Bundle bundle;
    private final Map<String, Object> attributes;

    public DeclaredConnection(Bundle bundle, Map<String, Object> attributes) {
        this.bundle = bundle;
        this.attributes = attributes;
    }

    public boolean isRuntimeObject() {
        return attributes.containsKey("objectId") && attributes.containsKey("factory");
    }

    /**
     * Whether the id or name names this connection.
     */
    public boolean isNamed(String idOrName) {
        return idOrName.equals(getObjectId()) || idOrName.equals(attributes.get("name"));
    }

    /**
     * The objectId of a runtime object, the name of a legacy connection.
     */
    @Override
    public String getObjectId() {
        return String.valueOf(getAttributeOrDefault("objectId", getAttributeOrDefault("name", "")));
    }

    @Override
    public String getObjectFullId() {
        return bundle.getBundleId() + "/" + getObjectId();
    }

    @Override
    public String getObjectLabel() {
        return String.valueOf(getAttributeOrDefault("label", ""));
    }

    @Override
    public String getConfiguration() {
        return String.valueOf(getAttributeOrDefault("configuration", ""));
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Object getAttributeOrDefault(String name, Object defaultValue) {
        return attributes.getOrDefault(name, defaultValue);
    }
}
