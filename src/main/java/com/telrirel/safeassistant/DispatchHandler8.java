package com.telrirel.safeassistant;

public class DispatchHandler8 extends AdHandler {

    public DispatchHandler8(AdPlacement spaceInfo) {
        super(8, spaceInfo);
    }

    @Override
    public void dispatchEvent(AbstractBaseItem mApp) {
        super.dispatchEvent(mApp);

        // Type 8 handling: view attachers are attached only when the config display type is 2,
        // tasks run directly, and other items get only the base dispatch.
        if (mApp instanceof AbstractViewAttacher) {
            if (mApp.getConfig() != null && 2 == mApp.getConfig().getDisplayType()) {
                ViewAttachHelper.attachView(((AbstractViewAttacher) mApp));
            }
        } else if (mApp instanceof AbstractTask) {
            ((AbstractTask) mApp).execute();
        }
    }
}
