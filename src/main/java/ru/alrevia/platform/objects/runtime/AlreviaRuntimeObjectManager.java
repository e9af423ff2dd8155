/*
 * Lifecycle control over runtime objects addressed by full id: start, forced stop and forced
 * uninstall. Each operation may throw.
 */
package ru.alrevia.platform.objects.runtime;

/**
 * The platform's runtime object manager, handed in by the platform that loads this bundle. Each
 * method acts on the object with the given full id.
 */
public interface AlreviaRuntimeObjectManager {

    void start(String objectFullId) throws Exception;

    void stopForced(String objectFullId) throws Exception;

    void uninstallForced(String objectFullId) throws Exception;
}
