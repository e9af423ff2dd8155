package ru.alrevia.platform.base.objects;

/**
 * The platform's object service, handed in by the platform that loads this bundle.
 */
public interface AlreviaObjectService {

    /**
     * Finds the object of the given type by its id or name; fails when there is none.
     */
    AlreviaObject findObject(String idOrName, String type);
}
