/*
 * Serves the OAID through the RequestController contract. It reads the OAID straight from
 * OaidHelper on each getTag call, with no binding or callback: close and setListener do nothing,
 * isActive is fixed true, and isConnected defers to OaidHelper.isProviderAvailable.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.text.TextUtils;

public final class DefaultOaidClient implements RequestController
{

    public Context context;

    public DefaultOaidClient(Context context)
    {
        this.context = context;
    }

    @Override
    public final void close() {
    }
    @Override
    public final void setListener(OaidCallback2 callback)
    {
    }

    @Override
    public final boolean isActive()
    {
        return true;
    }

    @Override
    public final String getTag()
    {
        String oaid = OaidHelper.getOaid(context);
        // A null or empty OAID is returned as "", so callers never receive null.
        if(TextUtils.isEmpty(oaid))
            oaid = "";
        return oaid;
    }

    @Override
    public final boolean isConnected()
    {
        return OaidHelper.isProviderAvailable();
    }
}
