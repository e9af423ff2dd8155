/*
 * Class annotation that carries the name of the platform runtime type an MBean implementation
 * represents.
 */
package ru.alrevia.esb.platform.base.management.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names the platform runtime type an MBean implementation stands for.
 */
@Target(ElementType.TYPE)
public @interface AlreviaRuntimeTyped {
    String name();
}
