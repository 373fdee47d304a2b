// Stand-in for the application server's start: boots the server in this JVM and keeps it running until stopped.
package org.jboss.standin;

public class Main {
    public static void main(String[] args) throws Exception {
        Server.boot();
        System.out.println("Server started");
        Thread.currentThread().join();
    }
}
