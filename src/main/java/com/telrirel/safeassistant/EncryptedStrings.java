package com.telrirel.safeassistant;

/**
 * Decoder of the app's hidden strings. No decoder is kept here: decrypt hands back what it is given.
 */
public class EncryptedStrings {

    public static String decrypt(String text) {
        return text;
    }
}
