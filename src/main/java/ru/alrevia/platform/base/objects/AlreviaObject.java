/*
 * Read-only view of a platform object: its platform-wide full id and its configuration text.
 */
package ru.alrevia.platform.base.objects;

/**
 * An object known to the platform's object service. The platform implements it.
 */
public interface AlreviaObject {

    /**
     * Returns the id that is unique among all objects of the platform.
     */
    String getObjectFullId();

    String getConfiguration();
}
