// Stand-in for the base server's interface through which a shell answers config schema prompts.
package org.hyperic.util.config;

import java.io.EOFException;
import java.io.IOException;

public interface InteractiveResponseBuilder_IOHandler {

    public String getInput(String prompt) throws EOFException, IOException;

    public String getHiddenInput(String prompt) throws EOFException, IOException;
}
