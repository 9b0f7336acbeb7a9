package com.telrirel.safeassistant;

/**
 * Keeps the latest loaded view ad (splash or draw feed) until a screen attaches it.
 */
public class ViewAttacherCache {

    public static AbstractViewAttacher attacher;

    public static void put(AbstractViewAttacher viewAttacher) {
        attacher = viewAttacher;
    }
}
