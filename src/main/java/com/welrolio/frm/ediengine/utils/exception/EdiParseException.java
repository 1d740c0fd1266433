/*
 * RuntimeException subclass with no fields of its own; each constructor forwards the given message
 * and cause unchanged.
 */
package com.welrolio.frm.ediengine.utils.exception;

public class EdiParseException extends RuntimeException {
    public EdiParseException() {
        super();
    }

    public EdiParseException(String msg) {
        super(msg);
    }

    public EdiParseException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public EdiParseException(Throwable cause) {
        super(cause);
    }
}
