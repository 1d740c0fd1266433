/*
 * Unchecked exception whose constructors hand the given message and cause, in any combination,
 * directly to RuntimeException.
 */
package com.welrolio.frm.ediengine.utils.exception;

public class EdiBuildException extends RuntimeException {
    public EdiBuildException() {
        super();
    }

    public EdiBuildException(String msg) {
        super(msg);
    }

    public EdiBuildException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public EdiBuildException(Throwable cause) {
        super(cause);
    }
}
