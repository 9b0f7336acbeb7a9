/*
 * Holds one optional listener per media-player event and hands events to them. Subclasses call the
 * notify methods; each reads its listener field once into a local and calls it only if it is
 * non-null, so an event with no listener is silently dropped. The setters and clearListeners only
 * replace references.
 */
package com.telrirel.safeassistant;

public abstract class MediaPlayerBase implements MediaPlayerListener {

    /**
     * Public fields; null means nobody is told of that event.
     */
    public OnPreparedListener onPreparedListener;
    public OnCompletionListener onCompletionListener;
    public OnBufferingUpdateListener onBufferingUpdateListener;
    public OnSeekCompleteListener onSeekCompleteListener;
    public OnTimedTextListener onTimedTextListener;
    public OnVideoSizeChangedListener onVideoSizeChangedListener;
    public OnInfoListener onInfoListener;
    public OnErrorListener onErrorListener;

    /**
     * Nulls all eight listener fields, so later notify calls do nothing until listeners are set
     * again.
     */
    public void clearListeners() {
        onPreparedListener = null;
        onBufferingUpdateListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTimedTextListener = null;
    }

    public final void notifyBufferingUpdate(int percent) {
        // Copying the field first means a listener cleared from another thread between the check
        // and the call cannot cause a NullPointerException.
        OnBufferingUpdateListener listener = onBufferingUpdateListener;
        if (listener != null) {
            listener.onBufferingUpdate(this, percent);
        }
    }

    public final void notifyCompletion() {
        OnCompletionListener listener = onCompletionListener;
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    /**
     * Returns true only when a listener exists and itself returns true; with no listener the error
     * counts as unhandled.
     */
    public final boolean notifyError(int what, int extra) {
        OnErrorListener listener = onErrorListener;
        return listener != null && listener.onError(this, what, extra);
    }

    /**
     * Same rule as notifyError: false unless a listener is set and reports the info as handled.
     */
    public final boolean notifyInfo(int what, int extra) {
        OnInfoListener listener = onInfoListener;
        return listener != null && listener.onInfo(this, what, extra);
    }

    public final void notifySeekComplete() {
        OnSeekCompleteListener listener = onSeekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(this);
        }
    }

    public final void notifyPrepared() {
        OnPreparedListener listener = onPreparedListener;
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    public final void notifyTimedText(TimedText text) {
        OnTimedTextListener listener = onTimedTextListener;
        if (listener != null) {
            listener.onTimedText(this, text);
        }
    }

    public final void notifyVideoSizeChanged(int width, int height, int widthRatio, int heightRatio) {
        OnVideoSizeChangedListener listener = onVideoSizeChangedListener;
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height, widthRatio, heightRatio);
        }
    }

    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public final void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }
}
