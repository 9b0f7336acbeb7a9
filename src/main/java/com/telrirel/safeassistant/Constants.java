package com.telrirel.safeassistant;

public class Constants {
    /** Log type handed to each news tab page as its "tab_log_type" argument. */
    public static final String TAB_LOG_TYPE = "headlines";
}
