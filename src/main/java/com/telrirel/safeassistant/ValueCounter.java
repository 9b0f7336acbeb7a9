/*
 * Keeps a running sum and count of double values for one event and reports them in toJson as value
 * and count; fill zeroes both when a pooled instance is reused.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

public class ValueCounter extends BaseEvent {
    public double value;
    public int count;


    @Override
    public synchronized JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.put("count", this.count);
            result.put("value", this.value);
        }catch (Exception e) {
        }
        return result;
    }

    /**
     * Example: addValue(2.5) and then addValue(1.5) leave value 4.0 and count 2.
     */
    public synchronized void addValue(double value){
        this.value += value;
        this.count ++;
    }

    @Override
    public synchronized void fill(Object... args) {
        super.fill(args);
        this.value = 0;
        this.count = 0;
    }

}
