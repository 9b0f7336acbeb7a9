/*
 * Type-3 AdHandler whose onEvent, after the base handling, caches view attachers configured as ad
 * type 2 and immediately executes task items.
 */
package com.telrirel.safeassistant;

public class AdTypeThreeLoader extends AdHandler {

    public AdTypeThreeLoader(AdPlacement placement) {
        super(3, placement);
    }

    /**
     * Base handling runs first. An attacher with a null config or another ad type is neither
     * cached nor run, and items of any other class get only the base handling.
     */
    @Override
    public void onEvent(AbstractBaseItem baseItem) {
        super.onEvent(baseItem);
        if (baseItem instanceof AbstractViewAttacher) {
            AbstractViewAttacher attacher = (AbstractViewAttacher) baseItem;
            if (baseItem.getAdConfig() != null && 2 == baseItem.getAdConfig().getAdType()) {
                ViewAttacherCache.put(attacher);
            }
        } else if (baseItem instanceof AbstractTask) {
            AbstractTask handler = (AbstractTask)baseItem;
            handler.execute();
        }
    }
}
