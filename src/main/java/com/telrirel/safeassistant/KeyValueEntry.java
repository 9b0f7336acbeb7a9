/*
 * Serializable, mutable pair of two strings, with a no-argument constructor for an empty instance
 * and a getter and setter for each field.
 */
package com.telrirel.safeassistant;

import java.io.Serializable;

public class KeyValueEntry implements Serializable {

	public String key;
	public String value;

	public KeyValueEntry() {
	}

	public KeyValueEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
