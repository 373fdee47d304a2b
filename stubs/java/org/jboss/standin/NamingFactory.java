// Stand-in for the application server's JNDI: a context over the names the server binds; the first lookup boots the server.
package org.jboss.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class NamingFactory implements InitialContextFactory {
    public Context getInitialContext(final Hashtable env) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] {Context.class},
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) throws Exception {
                    String n = m.getName();
                    if (n.equals("lookup")) {
                        Object o = Server.lookup(args[0].toString());
                        if (o == null) {
                            throw new NameNotFoundException(args[0].toString());
                        }
                        return o;
                    }
                    if (n.equals("bind") || n.equals("rebind")) {
                        Server.bind(args[0].toString(), args[1]);
                        return null;
                    }
                    if (n.equals("close")) {
                        return null;
                    }
                    if (n.equals("getEnvironment")) {
                        return env;
                    }
                    if (n.equals("toString")) {
                        return "InitialContext";
                    }
                    // Methods other than lookup, bind, rebind, close, getEnvironment and toString
                    // throw here, while a real JNDI context also serves unbind, list and
                    // subcontexts.
                    throw new OperationNotSupportedException(n);
                }
            });
    }
}
