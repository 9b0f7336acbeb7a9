/*
 * Shows AppTrafficItem entries in a RecyclerView, one row each with a title, an icon and a
 * progress spinner. onBindViewHolder sets the title and then picks, by item.isFinished, between
 * the finished look (icon shown, spinner hidden) and the pending look.
 */
package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {
    /**
     * Read on each bind and each count; a null list shows no rows.
     */
    public List<AppTrafficItem> items;

    public TaskListAdapter(List<AppTrafficItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.c2, viewGroup, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder taskViewHolder, int i) {
        AppTrafficItem item = items.get(i);
        taskViewHolder.bind(item);
        // Both branches set the icon, the spinner and the title color, so a recycled row does not
        // keep the previous item's look.
        if (item.isFinished()) {
            taskViewHolder.showIcon();
        } else {
            taskViewHolder.showLoading();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ProgressBar progressBar;

        /**
         * The three child views are looked up once per holder and reused on every later bind.
         */
        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.x3);
            iconView = itemView.findViewById(R.id.k2);
            progressBar = itemView.findViewById(R.id.pm);
        }

        public void bind(AppTrafficItem item) {
            titleView.setText(item.getTitle());
        }

        public void showLoading() {
            iconView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The pending color bo is swapped for bb when showIcon runs.
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.bo));
        }

        public void showIcon() {
            iconView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.bb));
            progressBar.setVisibility(View.GONE);
        }
    }
}
