/*
 * Builds the JMX management beans for connection runtime objects: the framework asks this factory
 * for one bean per connection object and for the fixed container beans. Each per-object bean is a
 * ConnectionMBeanImpl wrapped around the runtime object and linked to the injected
 * ConnectionsMBeanImpl as its parent, so connection beans sit under the single connections
 * container.
 */
package ru.alrevia.platform.core.management.connection.impl;

import java.util.Collections;
import java.util.List;

import javax.management.NotCompliantMBeanException;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicyOption;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.alrevia.platform.core.management.object.AlreviaRuntimeItemMBean;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectMBean;
import ru.alrevia.platform.core.management.object.AlreviaRuntimeObjectMBeanFactory;
import ru.alrevia.platform.core.management.object.MBeanFactory;
import ru.alrevia.platform.core.management.object.factory.AbstractMBeanFactory;
import ru.alrevia.platform.objects.runtime.AlreviaRuntimeObject;

/**
 * ConnectionMBeanFactory is an Alrevia Runtime Object MBean Factory and Registry for
 * the {@code alrevia.runtime.connection.*} objects
 *
 */
@MBeanFactory(id = "connection-factory", supportedTypes = {"alrevia.runtime.connection", "alrevia.runtime.connection.*"})
@Component(service = AlreviaRuntimeObjectMBeanFactory.class, immediate = true)
public class ConnectionMBeanFactory extends AbstractMBeanFactory {

    private static final Logger log = LoggerFactory.getLogger(ConnectionMBeanFactory.class);

    // Mandatory and greedy, so the factory only activates once the container exists, and it
    // rebinds to a better-ranked container when one appears.
    @Reference (cardinality = ReferenceCardinality.MANDATORY, policyOption = ReferencePolicyOption.GREEDY)
    ConnectionsMBeanImpl connectionsMBean;

    // The result is an unchecked cast, so the caller's T must be a supertype of
    // ConnectionMBeanImpl. If bean construction throws NotCompliantMBeanException, the error is
    // logged with the object's full id and null is returned.
    public <T extends AlreviaRuntimeObjectMBean> T createMBean(AlreviaRuntimeObject alreviaRuntimeObject) {
        try {
            ConnectionMBeanImpl beanImpl = new ConnectionMBeanImpl(alreviaRuntimeObject);
            // Linking the parent must happen before the bean is handed out, so it is registered
            // under the container rather than as a top-level bean.
            beanImpl.setParentMBean(connectionsMBean);
            return (T) beanImpl;
        } catch (NotCompliantMBeanException e) {
            log.error("Error creating ProfileMBeanImpl for [" + alreviaRuntimeObject.getObjectFullId() + "]", e);
        }
        return null;
    }

    // The only container bean this factory contributes is the shared connections container.
    public List<? extends AlreviaRuntimeItemMBean> createMBeans() {
        return Collections.singletonList(connectionsMBean);
    }
}
