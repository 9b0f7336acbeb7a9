/*
 * Holds the settings for a dialog: texts, buttons, icon, cancel flag, click listener and an
 * optional custom layout id. Callers fill a DialogConfigBuilder through its chained setters and
 * call build. The DialogConfig constructor then copies each builder value through the builder's
 * static getters or fields. Only references are assigned, so a Drawable, Context or listener given
 * to the builder is the same object in the config.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogConfig {
    public String title;// Title
    public String message;
    public String positiveText; // Affirmative button text
    public String negativeText; // negative button text
    /**
     * The constructor overwrites this true default with the builder's cancelable, which stays
     * false unless setCancelable(true) was called.
     */
    public boolean cancelable = true; // Cancel allowed or not
    public DialogActionListener listener; // Click listener
    public Context context;
    /**
     * This is zero, the int default, when setLayoutId was never called on the builder.
     */
    public int customLayoutId;

    // Copies the values from the builder
    public DialogConfig(DialogConfigBuilder builder) {
        this.context = DialogConfigBuilder.getContext(builder);
        this.title = DialogConfigBuilder.getTitle(builder);
        this.message = DialogConfigBuilder.getMessage(builder);
        this.positiveText = DialogConfigBuilder.getPositiveText(builder);
        this.negativeText = DialogConfigBuilder.getNegativeText(builder);
        this.cancelable = DialogConfigBuilder.isCancelable(builder);
        this.icon = DialogConfigBuilder.getIcon(builder);
        this.listener = DialogConfigBuilder.getListener(builder);
        View customView = builder.customView;
        this.customLayoutId = builder.layoutId;

    }

    public Drawable icon;// Dialog icon

    /**
     * Callbacks for the three dialog buttons; each one receives the DialogInterface being acted
     * on.
     */
    public interface DialogActionListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);

        void onNeutral(DialogInterface dialog);
    }

    /**
     * A mutable builder: each setter stores one value and returns this so calls can be chained,
     * and build can be called again to make further configs from the current values.
     */
    public static final class DialogConfigBuilder {
        public Context context; // Context
        public String title; // Title
        public String message; // Prompt message
        public String positiveText; // Affirmative button text
        public String negativeText; // negative button text
        public boolean cancelable; // Cancel allowed or not
        public DialogActionListener listener; // Click listener
        public Drawable icon; // Dialog icon
        public int layoutId;
        public View customView;

        /**
         * Only the context is given up front; every other field keeps its Java default (null,
         * false or 0) until it is set.
         */
        public DialogConfigBuilder(Context context) {
            this.context = context;
        }

        /**
         * Static accessors that the DialogConfig constructor uses to read builder fields; each
         * returns the raw field, which may be null.
         */
        public static Context getContext(DialogConfigBuilder builder) {
            return builder.context;
        }

        public static String getTitle(DialogConfigBuilder builder) {
            return builder.title;
        }

        public static String getMessage(DialogConfigBuilder builder) {
            return builder.message;
        }

        public static String getPositiveText(DialogConfigBuilder builder) {
            return builder.positiveText;
        }

        public static String getNegativeText(DialogConfigBuilder builder) {
            return builder.negativeText;
        }

        public static boolean isCancelable(DialogConfigBuilder builder) {
            return builder.cancelable;
        }

        public static Drawable getIcon(DialogConfigBuilder builder) {
            return builder.icon;
        }

        public static DialogActionListener getListener(DialogConfigBuilder builder) {
            return builder.listener;

        }

        public DialogConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogConfigBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogConfigBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public DialogConfigBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public DialogConfigBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogConfigBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogConfigBuilder setListener(DialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new DialogConfig from the builder's current state.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
