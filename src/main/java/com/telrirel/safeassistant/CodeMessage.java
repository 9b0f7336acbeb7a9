/*
 * Pairs an integer code with a message, set once by the constructor and readable directly or
 * through the getters.
 */
package com.telrirel.safeassistant;

public class CodeMessage {

    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
