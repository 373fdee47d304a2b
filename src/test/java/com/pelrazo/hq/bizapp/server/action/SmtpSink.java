/*
 * Stands in for a mail server in tests. The constructor binds a local socket on a free port,
 * publishes that host and port in the system properties hq.smtp.host and hq.smtp.port, and starts
 * itself as a daemon thread. run serves one connection at a time, acknowledges every command line
 * and stores each DATA body under the last RCPT address before it. recipients summarises what was
 * stored, and close stops the loop.
 */
package com.pelrazo.hq.bizapp.server.action;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Enough of an SMTP server on 127.0.0.1 to take a test's mails (10 s at most each): each as "recipient\ndata". */
public class SmtpSink extends Thread {
    private final ServerSocket server;
    /**
     * Shared between the sink thread, which appends, and the test thread, which reads; each entry
     * is the recipient line followed by each body line and a newline.
     */
    public final List messages = Collections.synchronizedList(new ArrayList());

    public SmtpSink() throws Exception {
        // Port 0 takes any free port and the backlog is 10; the accept timeout below ends the
        // thread once no client connects for 10 seconds.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        System.setProperty("hq.smtp.host", "127.0.0.1");
        System.setProperty("hq.smtp.port", String.valueOf(server.getLocalPort()));
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            while (true) {
                Socket s = server.accept();
                s.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                out.print("220 sink\r\n");
                out.flush();
                String to = "";
                for (String l = in.readLine(); l != null; l = in.readLine()) {
                    String cmd = l.toUpperCase();
                    if (cmd.startsWith("RCPT")) {
                        // Keeps everything after the first colon, so "RCPT TO:<a@b>" gives "<a@b>"
                        // with its brackets; a later RCPT on the same connection replaces an
                        // earlier one.
                        to = l.substring(l.indexOf(':') + 1).trim();
                    } else if (cmd.startsWith("DATA")) {
                        out.print("354 go\r\n");
                        out.flush();
                        StringBuffer data = new StringBuffer(to + "\n");
                        // Body lines are kept as sent, up to the lone dot; the reply to that dot
                        // is the 250 written below.
                        for (l = in.readLine(); l != null && !l.equals("."); l = in.readLine()) {
                            data.append(l).append('\n');
                        }
                        messages.add(data.toString());
                    }
                    // QUIT gets 221, but the loop keeps reading until the client ends the stream;
                    // a read idle for 10 seconds throws and stops the whole sink.
                    out.print(cmd.startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                    out.flush();
                }
                s.close();
            }
        } catch (Exception e) {
            // timed out or closed: the test is over
        }
    }

    /** The recipients of the mails taken, sorted. */
    public String recipients() {
        List res = new ArrayList();
        for (int i = 0; i < messages.size(); i++) {
            // Example: mails to <b> and then <a> give "[<a>, <b>]".
            res.add(((String) messages.get(i)).split("\n")[0]);
        }
        Collections.sort(res);
        return res.toString();
    }

    public void close() throws Exception {
        // Makes the blocked accept throw, which ends run.
        server.close();
    }
}
