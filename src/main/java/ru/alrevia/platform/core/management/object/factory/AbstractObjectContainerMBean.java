/*
 * Gives container MBeans a JMX name derived from their ContainerMBean annotation rather than one
 * chosen by the caller. getQualifier appends that annotation's pair to the shared runtime root.
 * preRegister substitutes the result when the server is given a null name, so registerMBean(bean,
 * null) works.
 */
package ru.alrevia.platform.core.management.object.factory;

import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import ru.alrevia.esb.platform.base.management.core.ManagementCore;
import ru.alrevia.esb.platform.base.management.core.Qualifier;
import ru.alrevia.esb.platform.base.management.core.api.AnnotatedMBean;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectContainerMBean;
import ru.alrevia.platform.core.management.object.ContainerMBean;

/**
 * Base of the container MBeans. Its JMX name is the runtime qualifier plus the key=value of the
 * subclass's {@link ContainerMBean}; registered without a name, it takes that one.
 */
public abstract class AbstractObjectContainerMBean<T extends AlreviaRuntimeObjectContainerMBean> extends AnnotatedMBean<T> {

    protected AbstractObjectContainerMBean(Class<T> mbeanInterface) throws NotCompliantMBeanException {
        super(mbeanInterface);
    }

    public Qualifier getQualifier() {
        // The annotation is read from the concrete subclass. A subclass without ContainerMBean
        // makes this throw NullPointerException.
        ContainerMBean container = getClass().getAnnotation(ContainerMBean.class);
        return ManagementCore.Q_RUNTIME.qualifier(container.subQualifierName(), container.subQualifierValue());
    }

    @Override
    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        return super.preRegister(server, name != null ? name : new ObjectName(getQualifier().getValue()));
    }
}
