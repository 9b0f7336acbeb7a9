package com.telrirel.safeassistant;

import java.util.List;

/**
 * A group of ad sources of one slot.
 */
public class ItemGroup {

    public List<AdInfo2> members;

    public List<AdInfo2> getMembers() {
        return members;
    }
}
