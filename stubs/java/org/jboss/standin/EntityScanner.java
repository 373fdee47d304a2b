// Stand-in for the application server's deployment scan: finds the mapped entity classes on the class path.
package org.jboss.standin;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.persistence.Entity;

class EntityScanner {
    static List find(String[] roots) throws Exception {
        List names = new ArrayList();
        ClassLoader cl = EntityScanner.class.getClassLoader();
        for (int i = 0; i < roots.length; i++) {
            Enumeration urls = cl.getResources(roots[i]);
            while (urls.hasMoreElements()) {
                URL url = (URL) urls.nextElement();
                String path = URLDecoder.decode(url.getPath(), "UTF-8");
                if (url.getProtocol().equals("file")) {
                    File base = new File(path);
                    walk(base, roots[i], names);
                } else if (url.getProtocol().equals("jar")) {
                    String jar = path.substring(5, path.indexOf('!'));
                    JarFile jf = new JarFile(jar);
                    for (Enumeration e = jf.entries(); e.hasMoreElements();) {
                        String n = ((JarEntry) e.nextElement()).getName();
                        if (n.startsWith(roots[i]) && n.endsWith(".class")) {
                            names.add(n);
                        }
                    }
                    jf.close();
                }
            }
        }
        List res = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            String n = (String) names.get(i);
            if (n.indexOf('$') >= 0) {
                continue;
            }
            Class c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl);
            if (c.isAnnotationPresent(Entity.class) && !res.contains(c)) {
                res.add(c);
            }
        }
        return res;
    }

    private static void walk(File dir, String prefix, List names) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String n = prefix + "/" + files[i].getName();
            if (files[i].isDirectory()) {
                walk(files[i], n, names);
            } else if (n.endsWith(".class")) {
                names.add(n);
            }
        }
    }
}
