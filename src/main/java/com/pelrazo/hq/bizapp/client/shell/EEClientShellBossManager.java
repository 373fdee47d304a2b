package com.pelrazo.hq.bizapp.client.shell;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.hyperic.hq.bizapp.client.shell.ClientShellAuthenticator;
import org.hyperic.hq.bizapp.client.shell.ClientShellBossManager;

import com.pelrazo.hq.bizapp.shared.BaselineBoss;
import com.pelrazo.hq.bizapp.shared.BaselineBossUtil;
import com.pelrazo.hq.bizapp.shared.RtBoss;
import com.pelrazo.hq.bizapp.shared.RtBossUtil;

/**
 * The shell's bosses, the enterprise ones included. Each boss is created from its remote home on
 * first use and kept for the shell's life.
 */
public class EEClientShellBossManager extends ClientShellBossManager {
    private BaselineBoss baselineBoss;
    private RtBoss rtBoss;

    public EEClientShellBossManager(ClientShellAuthenticator auth) {
    }

    public BaselineBoss getBaselineBoss()
        throws NamingException, CreateException, RemoteException
    {
        if (baselineBoss == null) {
            baselineBoss = BaselineBossUtil.getHome().create();
        }
        return baselineBoss;
    }

    public RtBoss getRtBoss()
        throws NamingException, CreateException, RemoteException
    {
        if (rtBoss == null) {
            rtBoss = RtBossUtil.getHome().create();
        }
        return rtBoss;
    }
}
