package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one row per AppTrafficItem with its name and detail text.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public List<AppTrafficItem> items;

    public AppListAdapter(List<AppTrafficItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppTrafficItem item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // applies the layout params from the row layout.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c8, parent, false);
        return new AppViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty. items is public, so after replacing it the adapter must
        // be notified.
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
        public void bind(AppTrafficItem item) {
            nameView.setText(item.getName());
            detailView.setText(item.getDetail());
        }
    }
}
