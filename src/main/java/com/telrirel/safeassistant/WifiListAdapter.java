/*
 * Shows a list of DialogData in a RecyclerView, one row per item, inflated from R.layout.c9. Each
 * row displays the item's SSID. Tapping a row opens WiFiDetailsActivity for that item.
 */
package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.wifi.details.WiFiDetailsActivity;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so nothing is bound.
     */
    public List<DialogData> items;

    /**
     * The list is kept as given; later changes to it show only after the adapter is notified.
     */
    public WifiListAdapter(List<DialogData> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c9, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class WifiViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.xc);
        }

        private void onItemClick(DialogData data, View v) {
            // Passes 1 and the item captured at bind time to WiFiDetailsActivity.start, using the
            // row's own context.
            WiFiDetailsActivity.start(itemView.getContext(), 1, data);
        }

        public void bind(DialogData data){
            nameView.setText(data.getSsid());
            // The click listener is replaced on each bind, so a recycled row opens the item it
            // currently shows.
            itemView.setOnClickListener(v -> onItemClick(data, v));
        }
    }

}
