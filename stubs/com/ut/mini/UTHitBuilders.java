// Stand-in for Alibaba's UT analytics SDK (com.ut.mini), not served by any registry:
// a hit is a map of fields.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }
}
