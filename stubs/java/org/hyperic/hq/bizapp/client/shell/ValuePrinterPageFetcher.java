// Stand-in for the base server's shell fetcher that prints fetched pages through a value printer.
package org.hyperic.hq.bizapp.client.shell;

import java.io.PrintStream;

import org.hyperic.hq.bizapp.client.pageFetcher.PageFetcher;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageFetchException;
import org.hyperic.util.pager.PageList;

import com.pelrazo.hq.bizapp.client.shell.ValuePrinter;

public class ValuePrinterPageFetcher extends PageFetcher {
    private PageFetcher fetcher;
    private ValuePrinter printer;

    public ValuePrinterPageFetcher(PageFetcher fetcher, ValuePrinter printer) {
        this.fetcher = fetcher;
        this.printer = printer;
    }

    public PageList getPage(PageControl pc) throws PageFetchException {
        return fetcher.getPage(pc);
    }

    public void printPage(PrintStream out, PageList page) {
        printer.printList(out, page);
    }
}
