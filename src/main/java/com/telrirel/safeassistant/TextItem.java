/*
 * Abstract holder of an immutable CharSequence, returned by getText.
 */
package com.telrirel.safeassistant;

public abstract class TextItem {
    public final CharSequence text;

    public TextItem(CharSequence text, float size) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
