/*
 * Shows a list of CodeMessage entries in a RecyclerView, one row layout per entry, with each
 * holder keeping two TextViews that bind fills with the entry's code and its message. The adapter
 * keeps the list object it was given, so a caller that changes that list must notify the adapter
 * itself.
 */
package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DataListAdapter extends RecyclerView.Adapter<DataListAdapter.ItemViewHolder> {
    /**
     * The caller's own list object. It may be null, which getItemCount treats as an empty list.
     */
    public final List<CodeMessage> items;

    public DataListAdapter(List<CodeMessage> list) {
        this.items = list;
    }

    @NonNull
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is
        // passed only so the row's layout params resolve.
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.c7, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<CodeMessage> list = items;
        // A null list gives zero rows, so onBindViewHolder is never asked to bind a position of a
        // null list.
        return list == null ? 0 : list.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are found once per holder, so bind does no view lookups while rows are
            // recycled during scrolling.
            this.titleView = itemView.findViewById(R.id.x3);
            this.subtitleView = itemView.findViewById(R.id.x8);
        }

        public void bind(CodeMessage item) {
            this.titleView.setText(item.getCode());
            this.subtitleView.setText(item.getMessage());
        }
    }
}
