package com.draradex.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

public final class ExceptionLogger {

    /**
     * Renders the full stack trace of t into an in-memory string; t must not be null or
     * printStackTrace throws.
     */
    public static void logException(String loggerName, Throwable t) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        t.printStackTrace(printWriter);
        // The rendered stack trace is not written to the logger.
        Logger.getLogger(loggerName);
    }

}
