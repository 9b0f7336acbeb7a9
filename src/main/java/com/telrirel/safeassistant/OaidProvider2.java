/*
 * Supplies an OAID block for a JSON header: addOaid reads the values through OaidReader with the
 * preferences from the config holder and stores them as a nested JSON object under "oaid".
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidProvider2 extends BaseInfoProvider {

    public final Context context;
    public final Config3 configHolder;

    public OaidProvider2(Context context, Config3 configHolder) {
        super(true, false);
        this.context = context;
        this.configHolder = configHolder;
    }

    @Override
    public boolean addOaid(JSONObject header) throws JSONException {
        SharedPreferences sp = configHolder.getPreferences();
        Map<String, String> map = OaidReader.readOaid(context, sp);
        // A null map leaves the header untouched and reports false.
        if (map != null) {
            header.put("oaid", new JSONObject(map));
            return true;
        }
        return false;
    }
}
