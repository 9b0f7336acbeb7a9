/*
 * Checked exception that carries an integer error code and keeps its cause in a separate field,
 * which getCause returns.
 */
package com.telrirel.safeassistant;

public class AdException extends Exception {
    public int code;
    public Throwable cause;

    public AdException(int code)
    {
        // Passes a new RuntimeException to the superclass but leaves the cause field null, so
        // getCause returns null for this constructor.
        super(new RuntimeException(""));
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public AdException(int code, Throwable cause)
    {
        super(cause);
        this.code = code;
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
