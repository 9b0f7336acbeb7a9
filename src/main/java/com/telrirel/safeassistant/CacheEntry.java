package com.telrirel.safeassistant;

public abstract class CacheEntry {
    public long timestamp;
}
