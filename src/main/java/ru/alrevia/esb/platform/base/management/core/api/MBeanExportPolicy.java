package ru.alrevia.esb.platform.base.management.core.api;

/**
 * How {@link AnnotatedMBean} exports the members of its interface.
 */
public enum MBeanExportPolicy {
    /** Every member is exported; the annotations add descriptions and parameter names. */
    ANNOTATION_ENRICH,
    /** Only the members marked {@link Attribute} or {@link Operation} are exported. */
    ANNOTATED_ONLY
}
