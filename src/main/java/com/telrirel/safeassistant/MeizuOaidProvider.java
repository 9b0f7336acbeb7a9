/*
 * Reports whether the Flyme OAID content provider is installed and reads the OAID from it. The a
 * method checks support through a Callback2 wrapping a provider lookup, and the b method queries
 * the provider and hands the cursor to readOaid.
 */
package com.telrirel.safeassistant;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

public final class MeizuOaidProvider implements AdvertisingIdProvider {

    public Callback2<Boolean> oaidSupportChecker = new Callback2<Boolean>() {
        @Override
        protected Boolean checkSupport(Object... args) {
            // Any failure in the lookup, including an argument that is not a Context, reports no
            // support.
            try {
                Context context = (Context) args[0];
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ProviderInfo provider = pm.resolveContentProvider("com.meizu.flyme" + ".openidsdk", 0);
                    return provider != null;
                }
            } catch (Exception e) { // NOSONAR
            }

            return false;
        }
    };

    @Override
    public boolean a(Context context) {
        if(context == null) return false;
        return oaidSupportChecker.get(context).booleanValue();
    }

    @Override
    public AdvertisingIdProvider.IdInfo b(Context context) {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The projection is null, so every column is returned; the selection is null and its
            // only argument is "oaid".
            cursor = contentResolver.query(uri,
                null,
                null,
                new String[] { "oaid" },
                null);
            if (cursor == null) {
                return null;
            }
            AdvertisingIdProvider.IdInfo adInfo = new AdvertisingIdProvider.IdInfo();
            adInfo.id = readOaid(cursor);
            return adInfo;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The cursor is closed on every path, after readOaid has already copied the string
            // out.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public final String readOaid(Cursor cursor) {
        // A null or closed cursor gives null; the moveToFirst result is not checked, and a missing
        // "value" column gives index -1 and so null.
        if(cursor == null) return null;
        if(cursor.isClosed()) return null;
        cursor.moveToFirst();
        int index = cursor.getColumnIndex("value");
        return index >= 0 ? cursor.getString(index) : null;
    }

}
