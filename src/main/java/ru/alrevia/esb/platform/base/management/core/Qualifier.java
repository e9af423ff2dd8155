/*
 * Builds the text of a JMX object name one pair at a time. Each qualifier call returns a new
 * instance holding the old text plus a comma and key=value, so a parent's text never changes.
 */
package ru.alrevia.esb.platform.base.management.core;

/**
 * Text of a JMX object name, built up one key=value pair at a time.
 */
public class Qualifier {

    protected final String value;

    public Qualifier(String value) {
        this.value = value;
    }

    /**
     * Returns the child qualifier {@code <value>,key=value}.
     */
    public Qualifier qualifier(String key, String value) {
        return new Qualifier(this.value + "," + key + "=" + value);
    }

    public String getValue() {
        return value;
    }
}
