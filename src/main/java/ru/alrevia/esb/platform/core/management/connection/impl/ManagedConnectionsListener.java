package ru.alrevia.esb.platform.core.management.connection.impl;

/**
 * Listener to events of managed connections being added or removed
 */
public interface ManagedConnectionsListener {
    /**
     * Called once per bundle when tracking starts, possibly with an empty list.
     */
    void added(ManagedConnections connections);
    /**
     * Receives the object that was returned when the bundle was added.
     */
    void removed(ManagedConnections connections);
}
