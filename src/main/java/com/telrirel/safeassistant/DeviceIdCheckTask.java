/*
 * Polls for a device id on a handler-driven timer. Each run schedules itself again after the
 * interval while the id is empty or "0", and passes the first other value to the id listener,
 * which ends the polling.
 */
package com.telrirel.safeassistant;

import android.os.Handler;
import android.text.TextUtils;

public class DeviceIdCheckTask extends RepeatingHandlerTimer {

    public DeviceIdCheckTask(Handler handler, long interval, long delay) {
        super(handler, interval, delay);

    }

    @Override
    public void run() {
        String did = AppInfo3.getIdProvider().getDeviceId();
        if(TextUtils.isEmpty(did) || "0".equals(did)) {
            schedule(getInterval());
            Logger4.log("[DeviceIdTask] did is null, continue check.");
        } else {
            AppInfo3.getIdListener().onDeviceIdReady(did);
            Logger4.log("[DeviceIdTask] did is " +did);
        }

    }

}
