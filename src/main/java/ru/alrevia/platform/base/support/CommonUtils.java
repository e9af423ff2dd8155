/*
 * Static string helpers. isValid rejects null, empty and whitespace-only values alike.
 */
package ru.alrevia.platform.base.support;

public class CommonUtils {

    /**
     * Returns true when the string is not null and not blank.
     */
    public static boolean isValid(String value) {
        return value != null && !value.isBlank();
    }
}
