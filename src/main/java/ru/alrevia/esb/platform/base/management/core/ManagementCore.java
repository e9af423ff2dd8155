/*
 * Holds the root qualifier that every runtime MBean name on the platform extends.
 */
package ru.alrevia.esb.platform.base.management.core;

/**
 * Roots of the platform's JMX object names.
 */
public class ManagementCore {

    public static final Qualifier Q_RUNTIME = new Qualifier("ru.alrevia.esb:localNode=0.0.0.0,group=runtime");
}
