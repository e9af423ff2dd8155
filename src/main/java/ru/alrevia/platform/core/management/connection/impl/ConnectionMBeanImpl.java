/*
 * Exposes one connection runtime object as a JMX bean by reading its attributes and bundle state
 * through the AbstractObjectMBean base. The platform flag is parsed from the object's attributes,
 * and the local flag mirrors it, while shared and deployed are fixed at true.
 */
package ru.alrevia.platform.core.management.connection.impl;

import javax.management.NotCompliantMBeanException;

import ru.alrevia.esb.platform.base.management.core.api.AlreviaRuntimeTyped;
import ru.alrevia.platform.core.management.connection.ConnectionMBean;
import ru.alrevia.platform.core.management.object.ObjectMBean;
import ru.alrevia.platform.core.management.object.factory.AbstractObjectMBean;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

@AlreviaRuntimeTyped(name = "alrevia.runtime.connection")
@ObjectMBean(subQualifierName = ConnectionMBean.CONNECTION_KEY)
public class ConnectionMBeanImpl extends AbstractObjectMBean<ConnectionMBean> implements ConnectionMBean {

    public ConnectionMBeanImpl(AlreviaRuntimeObject alreviaRuntimeObject) throws NotCompliantMBeanException {
        super(ConnectionMBean.class, alreviaRuntimeObject);
    }

    /**
     * Paired with the "connection" sub-qualifier name, so a connection with id db1 gets the key
     * connection=db1.
     */
    public String getJMXSubQualifierValue() {
        return getObjectId();
    }

    /**
     * @return true if the connection is a platform one
     */
    @Override
    public boolean isPlatform() {
        // Absent attribute falls back to "false". The comparison is exact and case-sensitive, so
        // Boolean.TRUE or "true" yields true, while "TRUE" or "yes" yields false.
        return alreviaRuntimeObject.getAttributeOrDefault("platform", "false").toString().equals("true");
    }

    @Override
    public String getStatus() {
        return getBundleState();
    }

    @Override
    public boolean isLocal() {
        // Same value as isPlatform, read again from the attributes on every call.
        return isPlatform();
    }

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    public boolean isDeployed() {
        return true;
    }
}
