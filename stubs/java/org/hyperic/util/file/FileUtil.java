// Stand-in for the base server's file helpers.
package org.hyperic.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies everything from is to os; neither stream is closed.
     */
    public static void copyStream(InputStream is, OutputStream os)
        throws IOException
    {
        byte[] buf = new byte[8192];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
        os.flush();
    }
}
