package com.telrirel.safeassistant;

/**
 * Window animations used when a full-screen ad opens (0: none).
 */
public class AnimIds {

    public static final int enterAnim = 0;
    public static final int exitAnim = 0;
}
