// Stand-in for the base server's mail recipient: an address and whether it takes HTML mail.
package org.hyperic.hq.bizapp.server.action.email;

import javax.mail.internet.InternetAddress;

public class EmailRecipient {
    private InternetAddress address;
    private boolean html;

    public EmailRecipient(InternetAddress address, boolean html) {
        this.address = address;
        this.html = html;
    }

    public InternetAddress getAddress() {
        return address;
    }

    public boolean useHtml() {
        return html;
    }
}
