/*
 * Extends the JMX StandardMBean so that annotations on the management interface drive the metadata
 * a client sees. The constructor reads the export policy once from the interface. getMBeanInfo
 * then either returns the standard info or rebuilds it with only the annotated attributes and
 * operations. StandardMBean calls the description and parameter-name hooks while it builds that
 * info. Each hook maps the operation back to its interface Method by name and parameter type
 * names, then reads Operation or Parameter from it. When no method or annotation is found, the
 * standard text is kept.
 */
package ru.alrevia.esb.platform.base.management.core.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanFeatureInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/**
 * StandardMBean over the interface T whose MBeanInfo carries the {@link Operation} descriptions and
 * the {@link Parameter} names and descriptions. Under {@link MBeanExportPolicy#ANNOTATED_ONLY}, named by
 * {@link MBeanAnnotated} on T, it shows only the members marked {@link Attribute} or {@link Operation}.
 */
public class AnnotatedMBean<T> extends StandardMBean {

    protected final MBeanExportPolicy policy;

    protected AnnotatedMBean(Class<T> mbeanInterface) throws NotCompliantMBeanException {
        super(mbeanInterface);
        MBeanAnnotated annotated = mbeanInterface.getAnnotation(MBeanAnnotated.class);
        // Without MBeanAnnotated on the interface, every member is exported, so a plain interface
        // behaves like an ordinary StandardMBean with annotation text added.
        this.policy = annotated == null ? MBeanExportPolicy.ANNOTATION_ENRICH : annotated.policy();
    }

    @Override
    public MBeanInfo getMBeanInfo() {
        // The filtering below works on info that already carries the annotated descriptions and
        // parameter names, so the operations it keeps still have them.
        MBeanInfo info = super.getMBeanInfo();
        if (policy != MBeanExportPolicy.ANNOTATED_ONLY) {
            return info;
        }
        // Builds a new MBeanInfo from the filtered arrays and keeps the class name, description,
        // constructors, notifications and descriptor as they were.
        return new MBeanInfo(info.getClassName(), info.getDescription(),
                annotatedOnly(info.getAttributes(), Attribute.class, new MBeanAttributeInfo[0]),
                info.getConstructors(),
                annotatedOnly(info.getOperations(), Operation.class, new MBeanOperationInfo[0]),
                info.getNotifications(), info.getDescriptor());
    }

    @Override
    protected String getDescription(MBeanOperationInfo info) {
        // An operation with no matching interface method, or a method without Operation, keeps the
        // default description.
        Method method = method(info);
        Operation operation = method == null ? null : method.getAnnotation(Operation.class);
        return operation == null ? super.getDescription(info) : operation.desc();
    }

    @Override
    protected String getParameterName(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
        // Parameter annotations are read by position, so sequence must equal the Method's
        // parameter index. An unannotated parameter keeps the standard name.
        Parameter parameter = parameter(op, sequence);
        return parameter == null ? super.getParameterName(op, param, sequence) : parameter.name();
    }

    @Override
    protected String getDescription(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
        Parameter parameter = parameter(op, sequence);
        return parameter == null ? super.getDescription(op, param, sequence) : parameter.desc();
    }

    /**
     * Keeps a feature only when its interface method carries the marker. Operations are matched by
     * signature and attributes by their getter, so an attribute with only a setter is always
     * dropped. The type array gives toArray a concrete element type, which generic F cannot
     * supply.
     */
    private <F extends MBeanFeatureInfo> F[] annotatedOnly(F[] features, Class<? extends Annotation> marker, F[] type) {
        return Arrays.stream(features).filter(feature -> {
            Method method = feature instanceof MBeanOperationInfo operation ? method(operation) : getter(feature.getName());
            return method != null && method.isAnnotationPresent(marker);
        }).toList().toArray(type);
    }

    private Parameter parameter(MBeanOperationInfo op, int sequence) {
        Method method = method(op);
        // The index is within bounds because method matched the operation's full parameter type
        // list, so both have the same length.
        return method == null ? null : method.getParameters()[sequence].getAnnotation(Parameter.class);
    }

    /**
     * Returns the first zero-argument method named get or is plus the attribute name. If both
     * forms exist, whichever getMethods lists first decides which annotation counts.
     */
    private Method getter(String attribute) {
        for (Method method : getMBeanInterface().getMethods()) {
            if (method.getParameterCount() == 0
                    && (method.getName().equals("get" + attribute) || method.getName().equals("is" + attribute))) {
                return method;
            }
        }
        return null;
    }

    /**
     * Matches by name and by the fully qualified type names of the signature. For example,
     * startConnection with signature {java.lang.String} matches startConnection(String). Returns
     * null when nothing matches.
     */
    private Method method(MBeanOperationInfo op) {
        String[] signature = Arrays.stream(op.getSignature()).map(MBeanParameterInfo::getType).toArray(String[]::new);
        for (Method method : getMBeanInterface().getMethods()) {
            if (method.getName().equals(op.getName())
                    && Arrays.equals(Arrays.stream(method.getParameterTypes()).map(Class::getName).toArray(), signature)) {
                return method;
            }
        }
        return null;
    }
}
