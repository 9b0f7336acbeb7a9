package com.telrirel.safeassistant;

public class DispatchHandler8 extends AdHandler {

    public DispatchHandler8(AdPlacement spaceInfo) {
        super(8, spaceInfo);
    }

    @Override
    public void onEvent(AbstractBaseItem mApp) {
        super.onEvent(mApp);

        // Type 8 handling: view attachers are kept only when the config ad type is 2,
        // tasks run directly, and other items get only the base dispatch.
        if (mApp instanceof AbstractViewAttacher) {
            if (mApp.getAdConfig() != null && 2 == mApp.getAdConfig().getAdType()) {
                ViewAttacherCache.put(((AbstractViewAttacher) mApp));
            }
        } else if (mApp instanceof AbstractTask) {
            ((AbstractTask) mApp).execute();
        }
    }
}
