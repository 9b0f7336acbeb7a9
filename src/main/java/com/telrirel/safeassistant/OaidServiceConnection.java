/*
 * Bridges the service binding to HuaweiIdClient. On connect it stores an identifier service on the
 * helper and counts down the helper's latch, if one is set. On disconnect it clears the stored
 * service.
 */
package com.telrirel.safeassistant;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 服务连接
 */
public final class OaidServiceConnection implements ServiceConnection {
  public HuaweiIdClient helper;

  public OaidServiceConnection(HuaweiIdClient helper) {
    this.helper = helper;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    try {
      AppNameService local = null;
      // If the local interface for the descriptor is an IdentifierService2, it is used directly;
      // otherwise the binder is wrapped in OpenDeviceIdProxy. A null binder stores null.
      if (service != null) {
        IInterface anInterface =
            service.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        if (anInterface != null && anInterface instanceof IdentifierService2) {
          local = (AppNameService) anInterface;
        } else {
          local = new OpenDeviceIdProxy(service);
        }
      }
      HuaweiIdClient.setService(helper, local);
      if (HuaweiIdClient.getLatch(helper) != null) {
        HuaweiIdClient.getLatch(helper).countDown();
      }
    } catch (Throwable ignore) {
      // no op
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    HuaweiIdClient.setService(helper, null);
  }
}
