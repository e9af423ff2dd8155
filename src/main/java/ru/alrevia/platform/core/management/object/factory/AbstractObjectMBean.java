/*
 * Base for MBeans of single runtime objects. It wraps an AlreviaRuntimeObject, forwards id and
 * label to it, and reports the declaring bundle's state as a word. Its name nests under a parent
 * container: getQualifier takes the parent's qualifier and appends the ObjectMBean key with the
 * subclass's getJMXSubQualifierValue. setParentMBean must therefore be called before the bean is
 * registered without a name, because preRegister builds that name from the parent.
 */
package ru.alrevia.platform.core.management.object.factory;

import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.osgi.framework.Bundle;

import ru.alrevia.esb.platform.base.management.core.Qualifier;
import ru.alrevia.esb.platform.base.management.core.api.AnnotatedMBean;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectMBean;
import ru.alrevia.platform.core.management.object.ObjectMBean;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

/**
 * Base of the MBeans of single runtime objects. Its JMX name is its parent's name plus the key of
 * the subclass's {@link ObjectMBean} = {@link #getJMXSubQualifierValue()}; registered without a
 * name, it takes that one.
 */
public abstract class AbstractObjectMBean<T extends AlreviaRuntimeObjectMBean> extends AnnotatedMBean<T> implements AlreviaRuntimeObjectMBean {

    protected AlreviaRuntimeObject alreviaRuntimeObject;
    /**
     * Set only through setParentMBean. It is null until then, and getQualifier needs it.
     */
    protected AbstractObjectContainerMBean<?> parentMBean;

    protected AbstractObjectMBean(Class<T> mbeanInterface, AlreviaRuntimeObject alreviaRuntimeObject) throws NotCompliantMBeanException {
        super(mbeanInterface);
        this.alreviaRuntimeObject = alreviaRuntimeObject;
    }

    public abstract String getJMXSubQualifierValue();

    @Override
    public String getObjectId() {
        return alreviaRuntimeObject.getObjectId();
    }

    @Override
    public String getObjectLabel() {
        return alreviaRuntimeObject.getObjectLabel();
    }

    public void setParentMBean(AbstractObjectContainerMBean<?> parentMBean) {
        this.parentMBean = parentMBean;
    }

    /**
     * Reads the state of the declaring bundle on every call.
     */
    public String getBundleState() {
        // The state is read at each call and never cached. Bundle.UNINSTALLED and any other value
        // fall through to Unknown.
        switch (alreviaRuntimeObject.getBundle().getState()) {
            case Bundle.INSTALLED:
                return "Installed";
            case Bundle.RESOLVED:
                return "Resolved";
            case Bundle.ACTIVE:
                return "Active";
            case Bundle.STARTING:
                return "Starting";
            case Bundle.STOPPING:
                return "Stopping";
            default:
                return "Unknown";
        }
    }

    public Qualifier getQualifier() {
        // For example, a parent ending in category=connections, with key connection and value
        // jdbc-main, gives a name ending in category=connections,connection=jdbc-main. A subclass
        // without ObjectMBean throws NullPointerException here.
        return parentMBean.getQualifier().qualifier(getClass().getAnnotation(ObjectMBean.class).subQualifierName(), getJMXSubQualifierValue());
    }

    @Override
    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        // A name passed by the caller wins. Only a null name triggers the derived one.
        return super.preRegister(server, name != null ? name : new ObjectName(getQualifier().getValue()));
    }
}
