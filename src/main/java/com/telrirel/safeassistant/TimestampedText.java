/*
 * Pairs a string with the wall-clock time, in milliseconds since the epoch, at which create was
 * called.
 */
package com.telrirel.safeassistant;

public class TimestampedText {
    
    public String text;
    
    public long timestamp;
    
    public static TimestampedText create(String text) {
        TimestampedText timestampedText = new TimestampedText();
        timestampedText.text = text;
        timestampedText.timestamp = System.currentTimeMillis();
        return timestampedText;
    }
}
