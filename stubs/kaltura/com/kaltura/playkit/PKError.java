/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself.
 */
package com.kaltura.playkit;

public class PKError {
    public enum Severity {
        Recoverable,
        Fatal
    }

    public final String errorCategory;
    public final Enum errorType;
    public final String message;
    public final Throwable exception;
    public final Severity severity;

    public PKError(String errorCategory, Enum errorType, Severity severity, String message, Throwable exception) {
        this.errorCategory = errorCategory;
        this.errorType = errorType;
        this.severity = severity;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return errorCategory + " " + errorType + " " + severity + ": " + message;
    }
}
