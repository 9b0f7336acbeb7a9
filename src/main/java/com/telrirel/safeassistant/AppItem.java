package com.telrirel.safeassistant;

import java.util.List;
import java.util.Map;

/**
 * One slot's request rules, keyed by referrer ("" for any): flags switch the slot on, counters cap
 * requests a day, ratios are the hours between requests, scores the hours of app use before the
 * first request.
 */
public class AppItem {

    public String name;
    public String version;
    public String title;
    public Map<String, Boolean> flags;
    public Map<String, Integer> counters;
    public Map<String, Float> ratios;
    public Map<String, Double> scores;
    public List<ItemGroup> groups;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, Boolean> getFlags() {
        return flags;
    }

    public Map<String, Integer> getCounters() {
        return counters;
    }

    public Map<String, Float> getRatios() {
        return ratios;
    }

    public Map<String, Double> getScores() {
        return scores;
    }

    public List<ItemGroup> getGroups() {
        return groups;
    }
}
