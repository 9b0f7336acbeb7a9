/*
 * Feeds a RecyclerView with TaskInfo2 rows and picks one of two row layouts from each item's
 * FeatureType payload. onCreateViewHolder builds a FeatureViewHolder from layout c0 for view type
 * 0 and a FunctionViewHolder from layout c1 for any other type. Before binding, onBindViewHolder
 * runs updateSelection against AnalyticsHelper2's active-feature flags, and then the matching
 * holder binds the item.
 */
package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FunctionListAdapter extends RecyclerView.Adapter{

    public List<TaskInfo2> items;
    public LayoutInflater inflater;
    public FeatureType currentType;

    /**
     * The RecyclerView argument is not kept, and the inflater is only assigned later, in
     * onCreateViewHolder.
     */
    public FunctionListAdapter(List<TaskInfo2> items, RecyclerView recyclerView) {
        this.items = items;
    }

    // Marks the item as selected when it matches the feature that is currently active
    public final void updateSelection(TaskInfo2 item) {
        // The flags are tested in this order and the first active one wins, so if both super
        // booster and safe scan report active, currentType becomes SUPER_BOOSTER.
        if(AnalyticsHelper2.isSuperBoosterActive()){
            currentType = FeatureType.SUPER_BOOSTER;
        }else if(AnalyticsHelper2.isTrafficStatisticsActive()){
            currentType = FeatureType.TRAFFIC_STATISTICS;
        }else if(AnalyticsHelper2.isHardwareOptimizationActive()){
            currentType = FeatureType.HARDWARE_OPTIMIZATION;
        }else if(AnalyticsHelper2.isSafeScanActive()){
            currentType = FeatureType.SAFE_SCAN;
        }else if(AnalyticsHelper2.isSpeedMeasureActive()){
            currentType = FeatureType.SPEED_MEASURE;
        }else{
            currentType = null;
        }
        // Selection is only ever set to true here. With no active feature currentType is null, so
        // an item whose payload is also null is marked selected.
        if(item.getPayload() == currentType){
            item.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        FeatureType type = items.get(position).getPayload();
        // Type 1 has to agree with onCreateViewHolder, where any type other than 0 inflates c1.
        if(FeatureType.HARDWARE_OPTIMIZATION == type || FeatureType.TRAFFIC_STATISTICS == type){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskInfo2 item = items.get(position);
        updateSelection(item);
        if (holder instanceof FeatureViewHolder) {
            ((FeatureViewHolder) holder).bind(item);
        } else if (holder instanceof FunctionViewHolder) {
            ((FunctionViewHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken again from each parent's context on every call and stored in the
        // field.
        inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.c0, parent, false);
            return new FeatureViewHolder(view);
        }
        View view = inflater.inflate(R.layout.c1, parent, false);
        return new FunctionViewHolder(view);
    }
}
