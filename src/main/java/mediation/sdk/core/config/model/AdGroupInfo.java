/*
 * Pairs a name and an ad detail with an optional group, whose name and item list are read through
 * the static AdGroup helpers. Without a group, hasName gives false and getGroupItems gives null.
 */
package mediation.sdk.core.config.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdGroupInfo {
    public String name;
    public AdDetail detail;
    public AdGroup group;

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(AdGroup group) {
        this.group = group;
    }

    public void setDetail(AdDetail detail) {
        this.detail = detail;
    }

    /**
     * Checks the group's name, not this object's own name field, so a set name still gives false
     * when the group is missing or its name is null or empty.
     */
    public boolean hasName() {
        if (group == null) {
            return false;
        }

        String groupName = AdGroup.getGroupName(group);
        if(TextUtils.isEmpty(groupName)) {
            return false;
        }

        return true;
    }

    public String getName() {
        return name;
    }

    /**
     * Hands back the group's own list rather than a copy, so changes to it alter the group.
     */
    public List<WaterfallItem> getGroupItems() {
        if (group == null) {
            return null;
        }

        return AdGroup.getItems(group);
    }

    public AdDetail getDetail() {
        return detail;
    }

    // 空实现
    public void setRemark(String remark) {
    }

    // 空实现
    public void setTag(String tag) {
    }


    public static class AdGroup {
        public String groupName;
        public List<WaterfallItem> items;

        /**
         * Starts with an empty list so getItems returns non-null until setItems replaces it,
         * possibly with null.
         */
        public AdGroup() {
            items = new ArrayList<>();
        }

        public void setGroupName(String name) {
            groupName = name;
        }

        public void setItems(List<WaterfallItem> items) {
            this.items = items;
        }

        public static String getGroupName(AdGroup group) {
            return group.groupName;
        }

        public static List<WaterfallItem> getItems(AdGroup group) {
            return group.items;
        }
    }
}
