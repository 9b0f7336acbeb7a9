/*
 * Cache key for a page, monitor point and measure set, with null and false passed for the
 * remaining arguments.
 */
package com.telrirel.safeassistant;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class UTMeasure extends CacheKey {

    public UTMeasure(String page, String monitorPoint, MeasureSet measureSet) {
        super(page, monitorPoint, measureSet, null, false);
    }
}
