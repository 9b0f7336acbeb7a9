/*
 * RecyclerView adapter for app rows, each inflated from one layout and bound by position straight
 * from the shared list. A KeyValueEntry's value becomes the row title, and its key is looked up in
 * the PackageManager to fetch that app's icon.
 */
package com.telrirel.safeassistant;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AppListAdapter2 extends RecyclerView.Adapter<AppListAdapter2.AppViewHolder> {
    /**
     * getKey() is used as a package name for the icon and getValue() as the title. The list is
     * kept by reference, not copied.
     */
    public List<KeyValueEntry> items;

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public AppViewHolder(@NonNull View view) {
            super(view);
            this.icon = (ImageView)view.findViewById(R.id.jh);
            this.title = (TextView)view.findViewById(R.id.vi);
        }

        public void bind(KeyValueEntry pair) {
            // The title is set before the icon lookup, so it appears even when the lookup fails.
            this.title.setText(pair.getValue());
            PackageManager pm = itemView.getContext().getPackageManager();
            if (pm != null) {
                try {
                    // An unknown package name falls back to a bundled drawable. If the
                    // PackageManager is null, the icon view is left as it was, which on a recycled
                    // row shows the previous item's icon.
                    Drawable dr = pm.getApplicationIcon(pair.getKey());
                    this.icon.setImageDrawable(dr);
                } catch(PackageManager.NameNotFoundException e) {
                    this.icon.setImageResource(R.drawable.k_);
                }
            }
        }
    }

    public AppListAdapter2(List<KeyValueEntry> list) {
        items = list;
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder viewHolder, int i) {
        viewHolder.bind(this.items.get(i));
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bz, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called while items is null.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }
}
