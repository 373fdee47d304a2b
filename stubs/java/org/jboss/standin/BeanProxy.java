// Stand-in for the application server's EJB container: homes and bean proxies whose calls each run in a transaction.
package org.jboss.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import javax.ejb.SessionContext;

public class BeanProxy implements InvocationHandler {
    private final Object bean;

    private BeanProxy(Object bean) {
        this.bean = bean;
    }

    public static Object wrap(Class iface, Object bean) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, new BeanProxy(bean));
    }

    /** A home whose create() makes a new bean instance and returns it behind create's return type. */
    public static Object home(final Class homeIface, final String beanClass) {
        return Proxy.newProxyInstance(homeIface.getClassLoader(), new Class[] {homeIface}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                if (m.getName().equals("create")) {
                    return wrap(m.getReturnType(), newBean(beanClass));
                }
                if (m.getDeclaringClass() == Object.class) {
                    return m.invoke(this, args);
                }
                // Home methods other than create and those of Object throw here, whereas a real
                // EJB container also serves the EJBHome methods such as remove and getEJBMetaData.
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /** A new bean instance with its context set and ejbCreate called. */
    public static Object newBean(String beanClass) throws Exception {
        Object bean = Class.forName(beanClass).getDeclaredConstructor().newInstance();
        Method[] ms = bean.getClass().getMethods();
        for (int i = 0; i < ms.length; i++) {
            if (ms[i].getName().equals("setSessionContext") && ms[i].getParameterTypes().length == 1) {
                ms[i].invoke(bean, new Object[] {context(SessionContext.class)});
            } else if (ms[i].getName().equals("setMessageDrivenContext")) {
                ms[i].invoke(bean, new Object[] {context(ms[i].getParameterTypes()[0])});
            }
        }
        try {
            bean.getClass().getMethod("ejbCreate").invoke(bean);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        return bean;
    }

    /** A bean context: only the rollback flag of the running transaction is served. */
    private static Object context(Class iface) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("setRollbackOnly")) {
                    Server.setRollbackOnly();
                    return null;
                }
                if (m.getName().equals("getRollbackOnly")) {
                    return Boolean.valueOf(Server.getRollbackOnly());
                }
                if (m.getName().equals("toString")) {
                    return "context";
                }
                // Only the rollback flag is served, whereas a real container's bean context also
                // answers calls such as getCallerPrincipal and getEJBObject.
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    public Object invoke(Object proxy, final Method m, final Object[] args) throws Throwable {
        if (m.getDeclaringClass() == Object.class) {
            if (m.getName().equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            return m.invoke(bean, args);
        }
        final Method target = bean.getClass().getMethod(m.getName(), m.getParameterTypes());
        try {
            // Each business call joins or starts a transaction, whatever transaction attribute the
            // bean declares; a real container follows the attribute set for each method.
            return Server.inTransaction(new Callable() {
                public Object call() throws Exception {
                    try {
                        return target.invoke(bean, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof Error) {
                            throw (Error) e.getCause();
                        }
                        // Checked exceptions reach the caller unwrapped, and inTransaction then
                        // rolls back, whereas a real container does not roll back for an
                        // application exception unless setRollbackOnly was called.
                        throw (Exception) e.getCause();
                    }
                }
            });
        } catch (Exception e) {
            throw e;
        }
    }
}
