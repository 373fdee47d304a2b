/*
 * Checks two alert actions against a fired TestAlert: the syslog action's summary and the single
 * line it logs, and where the control action sends its restart60 request. The control test stores
 * alert definitions through AlertFiringTest.definition, fires them, and then reads the requests
 * back from EAM_CONTROL_HISTORY in id order.
 */
package com.pelrazo.hq.bizapp.server.action;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.commons.logging.Log;
import org.hyperic.hq.appdef.shared.AppdefEntityID;
import com.pelrazo.hq.bizapp.server.action.log.SyslogAction;
import org.hyperic.hq.events.ActionExecutionInfo;
import org.hyperic.hq.events.ActionInterface;
import org.hyperic.hq.events.server.session.AlertDefinition;
import org.hyperic.util.config.ConfigResponse;
import org.junit.Test;

import com.pelrazo.hq.Jdbc;
import com.pelrazo.hq.bizapp.server.trigger.conditional.AlertFiringTest;

public class SyslogAndControlActionTest {
    @Test
    public void syslogWritesItsLineAndReturnsItsSummary() throws Exception {
        final List lines = new ArrayList();
        // Created by class name through its public no-argument constructor.
        SyslogAction a = (SyslogAction) Class.forName("com.pelrazo.hq.bizapp.server.action.log.SyslogAction").newInstance();
        // The action's private log field is replaced by a proxy that records each call as the
        // method name and its first argument, so the test sees exactly what was logged.
        Field f = SyslogAction.class.getDeclaredField("log");
        f.setAccessible(true);
        f.set(a, Proxy.newProxyInstance(Log.class.getClassLoader(), new Class[] {Log.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                lines.add(m.getName() + " " + args[0]);
                return null;
            }
        }));
        ConfigResponse cfg = new ConfigResponse();
        cfg.setValue("meta", "ops");
        cfg.setValue("product", "web shop");
        cfg.setValue("version", "2");
        a.init(cfg);
        // The third argument appears in the logged line, while "load 9" appears in neither
        // expected string.
        String res = a.execute(new TestAlert(3, 10201), "load 9", "Load Average 9 > 5");
        // "High Load" is the TestAlert name, and ops/web shop/2 joins meta, product and version
        // with slashes.
        assertEquals("Syslog: High Load logged to ops/web shop/2", res);
        assertEquals("[error DB_1 1 ops/web shop/2 web1_VHost :High Load - Load Average 9 > 5]", lines.toString());
    }

    /** Stores alert definition id on type:defId whose one action is restart60, aimed at its own target if given. */
    private static void control(int id, int defType, int defId, String type, String appdefId) throws Exception {
        ConfigResponse cfg = new ConfigResponse();
        cfg.setValue("action", "restart60");
        if (type != null) {
            cfg.setValue("appdefType", type);
            cfg.setValue("appdefId", appdefId);
        }
        AlertFiringTest.definition(id, defType, defId, cfg);
        // Fires the stored definition at once so that its control action writes its history row.
        AlertDefinition.fire(new Integer(id), new ActionExecutionInfo(null, null));
    }

    @Test
    public void controlGoesToTheConfiguredResourceOrGroupOrTheAlertsResource() throws Exception {
        // Type 5 targets give groupAction rows and other types give action rows; without
        // appdefType the definition's own resource is the target, so 60103 on 5:60001 gives
        // groupAction and 60104 gives action 1 10001.
        control(60101, 5, 60001, "3", "10201");
        control(60102, 1, 10001, "5", "60001");
        control(60103, 5, 60001, null, null);
        control(60104, 1, 10001, null, null);
        ActionInterface a = (ActionInterface) Class.forName("com.pelrazo.hq.bizapp.server.action.control.ControlAction").newInstance();
        ConfigResponse cfg = new ConfigResponse();
        cfg.setValue("action", "restart60");
        // Called directly, the action targets the resource passed here, 2:10102, not the alert's
        // 1:10001, and it returns its action name.
        a.setParentActionConfig(new AppdefEntityID(2, 10102), cfg);
        assertEquals("restart60", a.execute(new TestAlert(1, 10001), new ActionExecutionInfo(null, null)));
        assertEquals("action hqadmin 3 10201;groupAction hqadmin 5 60001;groupAction hqadmin 5 60001;"
                     + "action hqadmin 1 10001;action hqadmin 2 10102",
                     Jdbc.rows("SELECT kind, subject, appdef_type, appdef_id"
                               + " FROM EAM_CONTROL_HISTORY WHERE action = 'restart60' ORDER BY id"));
    }
}
