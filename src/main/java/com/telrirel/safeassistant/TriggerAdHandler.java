/*
 * Handler built with 1 that, after base handling, runs an AbstractTask item when AppState is
 * ready, otherwise records the item with AdEventLogger.
 */
package com.telrirel.safeassistant;

public class TriggerAdHandler extends AdHandler {
    public TriggerAdHandler(AdPlacement adPlacement) {
        super(1, adPlacement);
    }

    @Override
    public void onEvent(AbstractBaseItem item) {
        super.onEvent(item);
        if (AppState.isReady()) {
            if (item instanceof AbstractTask) {
                ((AbstractTask) item).execute();
            }
        } else {
            AdEventLogger.record(item);
        }
    }
}
