/*
 * Receives each bundle's legacy connections when the bundle is tracked, and the same group again
 * when it is removed.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

public interface ManagedLegacyConnectionsListener {

    void added(ManagedLegacyConnections managedLegacyConnections);

    void removed(ManagedLegacyConnections managedLegacyConnections);
}
