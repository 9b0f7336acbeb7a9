// Stand-in for Alibaba's UT analytics SDK (com.ut.mini), not served by any registry:
// a custom hit from a page, an event id, three arguments and extra fields.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> args) {
        if (args != null) {
            fields.putAll(args);
        }
        fields.put("page", page);
        fields.put("eventId", String.valueOf(eventId));
        fields.put("arg1", arg1);
        fields.put("arg2", arg2);
        fields.put("arg3", arg3);
    }
}
