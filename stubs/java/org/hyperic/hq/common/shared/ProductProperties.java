// Stand-in for the base server's product properties, read from version.properties beside this class.
package org.hyperic.hq.common.shared;

import java.io.InputStream;
import java.util.Properties;

import org.hyperic.hq.common.SystemException;

public class ProductProperties {
    private static Properties props;

    private static synchronized Properties getProperties() {
        if (props == null) {
            Properties p = new Properties();
            try {
                InputStream in = ProductProperties.class.getResourceAsStream("version.properties");
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new SystemException("Unable to read the product version: " + e);
            }
            props = p;
        }
        return props;
    }

    public static String getVersion() {
        return getProperties().getProperty("version");
    }
}
