/*
 * Plain data holder pairing a key and label with string values.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;

public class TrackInfo {
    public String key;
    public ArrayList<String> values;
    public String label;
}
