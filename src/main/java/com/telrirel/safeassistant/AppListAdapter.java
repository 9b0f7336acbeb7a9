/*
 * Feeds a RecyclerView from a list of KeyValueEntry objects. Each holder inflates one row layout
 * once, and bind fills its two text views every time the holder is reused.
 */
package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one row per app entry: its label (value) as the name and its package (key) as the detail text.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * This list is read by position on every bind, so changes to it show only after the adapter is
     * notified through the usual RecyclerView calls.
     */
    public List<KeyValueEntry> items;

    public AppListAdapter(List<KeyValueEntry> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        KeyValueEntry item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c8, parent, false);
        return new AppViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read it.
        return items == null ? 0 : items.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView detailView;
        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.vw);
            detailView = itemView.findViewById(R.id.w5);
        }
        public void bind(KeyValueEntry item) {
            nameView.setText(item.getValue());
            detailView.setText(item.getKey());
        }
    }
}
