package ru.alrevia.esb.platform.core.management.connection.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Class identifies collection of ManagedConnection in the scope of bundle
 */
public class ManagedConnections {
    /**
     * The same instance is passed to added() and later to removed() for the same bundle.
     */
    public List<ManagedConnection> managedConnections = new ArrayList<>();
}
