package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The step list of the booster and hardware screens: each SegmentState (index = the step's string)
 * shows a spinner until it is marked checked, then a tick.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    public List<SegmentState> items;

    public StatusAdapter(List<SegmentState> items) {
        this.items = items;
    }

    public void markItemChecked(int position) {
        items.get(position).setEnabled(true);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        SegmentState item = items.get(position);
        holder.titleView.setText(item.getIndex());
        holder.iconView.setVisibility(item.getEnabled() ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(item.getEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ProgressBar progressBar;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.x3);
            iconView = itemView.findViewById(R.id.k2);
            progressBar = itemView.findViewById(R.id.pm);
        }
    }
}
