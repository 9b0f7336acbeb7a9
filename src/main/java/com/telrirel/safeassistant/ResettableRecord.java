/*
 * Poolable record of name, status, key, category, type and tags: reset blanks every field for
 * reuse, and fill makes sure a tags map exists.
 */
package com.telrirel.safeassistant;

import java.util.HashMap;
import java.util.Map;

public class ResettableRecord implements Reusable{

    public String name;
    public int status;
    public String key;
    public String category;
    public String type;
    public Map<String, String> tags;

    @Override
    public void reset() {
        this.name = null;
        this.status = 0;
        this.key = null;
        this.category = null;
        this.type = null;
        // The tags map is cleared rather than dropped, so a reused record keeps the same map and
        // fill does not allocate again.
        if(this.tags != null) {
            this.tags.clear();
        }
    }

    @Override
    public void fill(Object... args) {
        if(tags == null){
            this.tags = new HashMap<String, String>();
        }

    }




}
