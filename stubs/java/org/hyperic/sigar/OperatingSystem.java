// Stand-in for the system information library's operating system names.
package org.hyperic.sigar;

public class OperatingSystem {
    public static final String NAME_LINUX   = "Linux";
    public static final String NAME_SOLARIS = "Solaris";
    public static final String NAME_HPUX    = "HPUX";
    public static final String NAME_AIX     = "AIX";
    public static final String NAME_MACOSX  = "MacOSX";
    public static final String NAME_FREEBSD = "FreeBSD";
    public static final String NAME_OPENBSD = "OpenBSD";
    public static final String NAME_NETBSD  = "NetBSD";
    public static final String NAME_WIN32   = "Win32";
    public static final String NAME_NETWARE = "NetWare";

    public static final String[] NAMES = {
        NAME_LINUX, NAME_SOLARIS, NAME_HPUX, NAME_AIX, NAME_MACOSX,
        NAME_FREEBSD, NAME_OPENBSD, NAME_NETBSD, NAME_WIN32, NAME_NETWARE
    };

    public static boolean isSupported(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWin32(String name) {
        return NAME_WIN32.equals(name);
    }
}
