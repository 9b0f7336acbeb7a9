/*
 * Aggregates records for one page and monitor point into per-dimension entities, each counting
 * accepted commits and rejected noise and keeping measure values. fill looks up the metric
 * (commitPolicy) that decides two things: whether a record is accepted, and whether each record's
 * measures are kept as separate sets (detail mode) or merged into one. recordEntity then routes
 * each record through that policy, toJson serialises every entity into a values array, and reset
 * returns the pooled dimension keys and empties the map. Entity reads the enclosing object's
 * current commitPolicy, so the policy in place when a record arrives decides how its measures are
 * copied and stored. toJson, reset and recordEntity are synchronized on the instance.
 */
package com.telrirel.safeassistant;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntityStatistics extends BaseEvent {


    /**
     * Keys are pooled copies made in recordEntity, not the caller's sets; reset hands them back to
     * the pool.
     */
    public Map<DimensionValueSet, Entity> entities;
    /**
     * Metric for this event's page and monitor point, fetched in fill and nulled in reset. While
     * it is null, every record counts as noise and no measures are kept.
     */
    public Metric commitPolicy;

    /**
     * Static accessor the inner Entity uses to read the enclosing instance's current policy.
     */
    public static Metric getCommitPolicy(EntityStatistics statistics) {
        return statistics.commitPolicy;
    }

    /**
     * Extends the base JSON with isCommitDetail (written as a string, and only when a policy is
     * set) and a values array with one record per entity holding count, noise, dimensions and
     * measures. Any exception stops the filling, and the partly filled result is still returned.
     */
    @Override
    public synchronized JSONObject toJson() {
        JSONObject result = super.toJson();
        try {

            if(this.commitPolicy != null) {
                result.put("isCommitDetail", String.valueOf(this.commitPolicy.isCommitDetail()));
            }

            // The outer array and each per-entity record are taken from the object pool rather
            // than newly allocated; only the measure objects are created fresh.
            JSONArray values = ObjectPool.getInstance().poll(ReusableJSONArray.class);
            if(this.entities != null){
                Iterator<Map.Entry<DimensionValueSet, Entity>> iter = this.entities.entrySet().iterator();
                while (iter.hasNext()) {
                    JSONObject record = ObjectPool.getInstance().poll(ReusableJSONObject.class);
                    Map.Entry<DimensionValueSet, Entity> entry = iter.next();
                    DimensionValueSet key = entry.getKey();
                    Entity entity = entry.getValue();
                    Integer count = entity.getCount(entity);
                    Integer noise = entity.getNoiseCount(entity);
                    record.put("count", count);
                    record.put("noise", noise);
                    // A null key is written as an empty string instead of a dimensions object.
                    record.put("dimensions", key != null ? new JSONObject(key.getMap()) : "");
                    List<Map<String, Map<String, Double>>> snapshots = entity.getMeasureSnapshots();
                    JSONArray measures = new JSONArray();
                    // When getMeasureSnapshots returns null the loop does not run, so measures
                    // becomes an empty array. Example: a snapshot {duration={value=12.0,
                    // offset=3.0}} becomes {"duration":{"value":12.0,"offset":3.0}}.
                    for (int i = 0; snapshots != null && i < snapshots.size(); i++) {
                        JSONObject measure = new JSONObject();
                        Map<String, Map<String, Double>> m = snapshots.get(i);
                        if (m != null) {
                            Set<String> keySet = m.keySet();
                            if (keySet != null) {
                                for (String keyM : keySet) {
                                    if (m.get(keyM) != null) {
                                        measure.put(keyM, new JSONObject(m.get(keyM)));
                                    }else {
                                        measure.put(keyM, "");
                                    }
                                }
                            }
                        }
                        measures.put(measure);
                    }
                    record.put("measures", measures);
                    values.put(record);

                }
            }
            result.put("values", values);


        }catch (Exception e) {
        }
        return result;
    }

    @Override
    public synchronized void reset() {
        super.reset();
        this.commitPolicy = null;

        Iterator<DimensionValueSet> iter = this.entities.keySet().iterator();
        while (iter.hasNext()) {
            DimensionValueSet dim = iter.next();
            ObjectPool.getInstance().offer(dim);
        }
        this.entities.clear();
    }

   @Override
    public void fill(Object... args) {
        super.fill(args);
        // A reused event keeps its existing map instead of allocating a new one.
        if (entities == null) {
            this.entities = new HashMap<DimensionValueSet, Entity>();
        }
        // The policy is looked up again on every fill, keyed by this event's page and monitor
        // point.
        this.commitPolicy = MetricRepo.getInstance().getMetric(this.page, this.monitorPoint);
    }

    /**
     * Finds or creates the entity for the dimension values, then asks the policy whether the
     * record is valid and updates that entity's counts and measures to match.
     */
    public synchronized void recordEntity(DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        // A null dimension set is swapped for a fresh pooled set before lookup, so the map is
        // searched with that instance rather than with null.
        if(dimensionValues == null) {
            DimensionValueSet newDimensionValues = ObjectPool.getInstance().poll(DimensionValueSet.class);
            newDimensionValues.addValues(dimensionValues);
            dimensionValues = newDimensionValues;
        }

        Entity entity = null;
        if(this.entities.containsKey(dimensionValues)){
               entity = this.entities.get(dimensionValues);
        }else{


            // A new key is stored as a pooled copy filled from the given values, so the map does
            // not hold the caller's object.
            DimensionValueSet dimensionSet = ObjectPool.getInstance().poll(DimensionValueSet.class);
            dimensionSet.addValues(dimensionValues);
            entity = new Entity();
            this.entities.put(dimensionSet, entity);
        }

        // Records accepted by the metric count as commits, the rest as noise.
        boolean isValid = false;
        if(this.commitPolicy != null) {
            isValid = commitPolicy.isValid(dimensionValues, measureValues);
        }

        // Example in merge mode: three valid records give count 3 and one measure set (the first
        // copied, the next two merged into it); in detail mode they give three sets. An invalid
        // record raises noise and adds a set only in detail mode.
        if (isValid) {
            entity.incrementCount();
            entity.addMeasure(measureValues);
        } else {
            entity.incrementNoise();
            if (commitPolicy != null && commitPolicy.isCommitDetail()) {
                entity.addMeasure(measureValues);
            }
        }

        LogUtil.d("StatEvent", "entity  count:", entity.getCount(entity), " noise:", entity.getNoiseCount(entity));

    }

    /**
     * Per-dimension tally. It is an inner class because copyMeasures and addMeasure consult the
     * enclosing event's policy.
     */
    public class Entity{
        public int count;
        public int noiseCount;
        /**
         * In detail mode this holds one copied set per stored record; otherwise it holds at most
         * one set that later records are merged into.
         */
        public List<MeasureValueSet> measures;

        public static int getCount(Entity entity) {
            return entity.count;
        }

        public static int getNoiseCount(Entity entity) {
            return entity.noiseCount;
        }

        /**
         * Builds a pooled set with only the measures the policy declares, taking each one's value
         * from valueSet and also its offset when that is present. Example: the policy declares a
         * and b, the input holds a and c, and the result holds only a. Without a policy or measure
         * set the result is an empty pooled set.
         */
        public final MeasureValueSet copyMeasures(MeasureValueSet valueSet){
            MeasureValueSet newValueSet = ObjectPool.getInstance().poll(MeasureValueSet.class);
            if (EntityStatistics.getCommitPolicy(EntityStatistics.this) != null && EntityStatistics.getCommitPolicy(EntityStatistics.this).getMeasureSet() != null) {
                List<Measure> measureList = EntityStatistics.getCommitPolicy(EntityStatistics.this).getMeasureSet().getMeasures();
                if(measureList != null) {
                    int size = measureList.size();
                    for(int i = 0; i <size; i++) {
                        Measure measure = measureList.get(i);
                        if (measure != null) {
                            // A declared measure that is absent from the input is skipped rather
                            // than added empty.
                            MeasureValue measureValue = valueSet.getValue(measure.getName());
                            if (measureValue == null) {
                                continue;
                            }
                            MeasureValue newMeasureValue = ObjectPool.getInstance().poll(MeasureValue.class);
                            if (measureValue.getOffset() != null) {
                                newMeasureValue.setOffset(measureValue.getOffset());
                            }
                            newMeasureValue.setValue(measureValue.getValue());
                            newValueSet.setValue(measure.getName(), newMeasureValue);
                        }
                    }
                }
            }
            return newValueSet;

        }

        public Entity(){
            this.count = 0;
            this.noiseCount = 0;
            this.measures = new ArrayList<MeasureValueSet>();
        }

        /**
         * Converts the stored sets into plain maps of name to {value, offset} for JSON. Returns
         * null when there are no sets. Null sets and empty sets are skipped, so list positions may
         * not line up with measures.
         */
        public List<Map<String, Map<String, Double>>> getMeasureSnapshots() {
            if (measures != null && !measures.isEmpty()) {
                List<Map<String, Map<String, Double>>> snapshotList = new ArrayList();
                for (int i = 0, size = measures.size(); i < size; i++) {
                    MeasureValueSet valueSet = measures.get(i);
                    if (valueSet != null) {

                        Map<String, MeasureValue> valueMap = valueSet.getMap();
                        if (valueMap != null && !valueMap.isEmpty()) {
                            Map<String, Map<String, Double>> map = new HashMap();
                            Iterator<Map.Entry<String, MeasureValue>> iter = valueMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, MeasureValue> entry = iter.next();
                                Map<String, Double> valueMapSnapshot = new HashMap();
                                String key = entry.getKey();
                                MeasureValue value = entry.getValue();
                                valueMapSnapshot.put("value", value.getValue());
                                if (value.getOffset() != null) {
                                    valueMapSnapshot.put("offset", value.getOffset());
                                }
                                map.put(key, valueMapSnapshot);

                            }

                            snapshotList.add(map);
                        }
                    }
                }
                return snapshotList;
            } else {
                return null;
            }


        }

        /**
         * A null input is ignored. In merge mode only the first input is copied and trimmed to the
         * declared measures; later inputs are passed as given to merge on that stored set.
         */
        public void addMeasure(MeasureValueSet measureValues) {
            if(measureValues != null) {
                if(EntityStatistics.getCommitPolicy(EntityStatistics.this) != null && EntityStatistics.getCommitPolicy(EntityStatistics.this).isCommitDetail()) {
                    this.measures.add(copyMeasures(measureValues));
                }else {
                    if(this.measures.isEmpty()) {
                        this.measures.add(copyMeasures(measureValues));
                    }else {
                        this.measures.get(0).merge(measureValues);
                    }
                }
            }
        }

        public void incrementCount(){
            this.count += 1;
        }

        public void incrementNoise(){
            this.noiseCount += 1;
        }
    }
}
