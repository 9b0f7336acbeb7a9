package com.telrirel.safeassistant;

/**
 * Command execution result.
 */
public final class CommandResult {
    /**
     * Final command result
     */
    public int resultCode;
    /**
     * Original output of successful command execution.
     */
    public String successMsg;
    /**
     * Original output when command execution fails.
     */
    public String errorMsg;

    /**
     * The result is stored as resultCode, but toString labels it "result".
     */
    public CommandResult(int result, String successMsg, String errorMsg) {
        this.resultCode = result;
        this.successMsg = successMsg;
        this.errorMsg = errorMsg;
    }

    @Override
    public final String toString() {
        return "CommandResult{" +
                "result=" + resultCode +
                ", successMsg='" + successMsg + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
