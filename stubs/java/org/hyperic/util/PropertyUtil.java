// Stand-in for the base server's properties file helpers.
package org.hyperic.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyUtil {

    public static void storeProperties(String file, Properties props, String comment)
        throws IOException
    {
        FileOutputStream os = new FileOutputStream(file);
        try {
            props.store(os, comment);
        } finally {
            os.close();
        }
    }
}
