/*
 * Unchecked exception with no state of its own; its four constructors pass any mix of message and
 * cause straight to RuntimeException.
 */
package com.welrolio.frm.ediengine.utils.exception;

public class CodeConvertException extends RuntimeException {
    public CodeConvertException() {
        super();
    }

    public CodeConvertException(String msg) {
        super(msg);
    }

    public CodeConvertException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public CodeConvertException(Throwable cause) {
        super(cause);
    }
}
