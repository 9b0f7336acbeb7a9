package com.telrirel.safeassistant;

import java.util.Random;

/**
 * Keeps when the lock-screen popup last showed and a random delay before the next one.
 */
public class PopupManager {
    public static final long MAX_RANDOM_DELAY = 60 * 1000L;
    public static PopupManager instance;
    public long lastShowTime;
    public long randomDelay;

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public void setLastShowTime(long time) {
        lastShowTime = time;
    }

    public void computeRandomDelay() {
        randomDelay = (long) (new Random().nextDouble() * MAX_RANDOM_DELAY);
    }
}
