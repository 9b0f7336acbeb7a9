package com.telrirel.safeassistant;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ad settings, as a server would send them, shipped as the asset ad_config.json: per slot id,
 * its request rules (items) and its ad sources (slots: platform, priority, style, code id).
 */
public class ConfigManager {

    public static String assetName = "ad_config.json";
    public static ConfigManager config;

    public List<AppItem> items;
    public Map<String, List<AdConfig>> slots;

    public static ConfigManager peekConfig() {
        return config;
    }

    public static synchronized ConfigManager getConfig() {
        if (config == null) {
            Context context = SdkInitializer2.appContext;
            try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), "UTF-8")) {
                config = new Gson().fromJson(reader, ConfigManager.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public List<AppItem> getItems() {
        return items;
    }

    public static AppItem getStrategy(int adType) {
        ConfigManager manager = getConfig();
        if (manager == null || manager.items == null) {
            return null;
        }
        for (AppItem item : manager.items) {
            if (String.valueOf(adType).equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public static List<AdConfig> getAdConfigs(int id) {
        ConfigManager manager = getConfig();
        List<AdConfig> list = null;
        if (manager != null && manager.slots != null) {
            list = manager.slots.get(String.valueOf(id));
        }
        return list == null ? new ArrayList<AdConfig>() : list;
    }
}
