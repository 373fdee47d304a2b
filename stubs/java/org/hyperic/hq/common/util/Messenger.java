// Stand-in for the base server's JMS publisher: after commit, an event goes to the registered triggers and, as an
// ObjectMessage, to each message bean the descriptor puts on its topic.
package org.hyperic.hq.common.util;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.events.AbstractEvent;
import org.hyperic.hq.events.ext.RegisteredTriggers;
import org.jboss.standin.BeanProxy;
import org.jboss.standin.Server;

public class Messenger {
    public void publishMessage(final String topic, final Object msg) {
        Server.afterCommit(new Runnable() {
            public void run() {
                deliver(topic, msg);
            }
        });
    }

    private void deliver(String topic, final Object msg) {
        try {
            if (msg instanceof AbstractEvent) {
                RegisteredTriggers.processEvent((AbstractEvent) msg);
            }
            List mdbs = Server.descriptorEntries("mdb");
            for (int i = 0; i < mdbs.size(); i++) {
                String[] w = (String[]) mdbs.get(i);
                if (w[2].equals(topic)) {
                    final MessageListener l = (MessageListener) BeanProxy.newBean(w[1]);
                    Server.inTransaction(new Callable() {
                        public Object call() {
                            l.onMessage(objectMessage((Serializable) msg));
                            return null;
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogFactory.getLog(Messenger.class).error("Delivery to " + topic + " failed", e);
        }
    }

    private static ObjectMessage objectMessage(final Serializable o) {
        return (ObjectMessage) Proxy.newProxyInstance(ObjectMessage.class.getClassLoader(),
            new Class[] {ObjectMessage.class}, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) {
                    if (m.getName().equals("getObject")) {
                        return o;
                    }
                    // Only getObject answers here. Any other ObjectMessage method, such as
                    // getJMSMessageID or getStringProperty, throws UnsupportedOperationException
                    // in this stub, whereas a JMS provider's ObjectMessage also supports the
                    // header and property methods.
                    throw new UnsupportedOperationException(m.getName());
                }
            });
    }
}
