/*
 * Runtime object as this code sees it: id, label, declaring bundle, and named attributes read with
 * a default supplied by the caller.
 */
package ru.alrevia.platform.objects.runtime;

import org.osgi.framework.Bundle;

import ru.alrevia.platform.base.objects.AlreviaObject;

/**
 * A runtime object of the platform, declared by a bundle. The platform implements it.
 */
public interface AlreviaRuntimeObject extends AlreviaObject {

    String getObjectId();

    String getObjectLabel();

    /**
     * Returns the bundle that declares the object.
     */
    Bundle getBundle();

    Object getAttributeOrDefault(String name, Object defaultValue);
}
