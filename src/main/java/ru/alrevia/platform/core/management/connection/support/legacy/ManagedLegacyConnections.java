/*
 * Groups the legacy connections found in one bundle.
 */
package ru.alrevia.platform.core.management.connection.support.legacy;

import java.util.ArrayList;
import java.util.List;

public class ManagedLegacyConnections {

    /**
     * Entries stay in the order the bundle declared its capabilities.
     */
    public List<ManagedLegacyConnection> managedConnections = new ArrayList<>();
}
