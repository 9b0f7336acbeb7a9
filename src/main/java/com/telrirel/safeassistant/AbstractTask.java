/*
 * Base for tasks built from an AdConfig; subclasses supply execute().
 */
package com.telrirel.safeassistant;

public abstract class AbstractTask extends AbstractBaseItem {

    public AbstractTask(AdConfig apkConfig) {
        super(apkConfig);
    }

    public abstract void execute();
}
