/*
 * Holds a title, sort order, icon resource, subtitle, priority and FeatureType payload, plus a
 * selection flag. The selection flag is the only field with a setter. The short constructor sets
 * the subtitle to an empty string and the priority to 0.
 */
package com.telrirel.safeassistant;

public class TaskInfo2 {
    public String title;
    public int sortOrder;
    public int iconResId;
    public String subtitle;
    /**
     * Starts false; no constructor sets it.
     */
    public boolean selected;
    public int priority;
    public FeatureType payload;


    public TaskInfo2(String title, int sortOrder, int iconResId, FeatureType payload) {
        // Delegates so both constructors assign fields in one place.
        this(title, sortOrder, iconResId, "", 0, payload);

    }

    public TaskInfo2(String title, int sortOrder, int iconResId, String subtitle, int priority, FeatureType payload) {
        this.title = title;
        this.sortOrder = sortOrder;
        this.iconResId = iconResId;
        this.subtitle = subtitle;
        this.priority = priority;
        this.payload = payload;
    }

    public int getPriority() {
        return priority;
    }

    public FeatureType getPayload() {
        return payload;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
