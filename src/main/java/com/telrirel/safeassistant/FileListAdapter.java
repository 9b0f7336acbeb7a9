/*
 * Lists apps' network traffic in a RecyclerView, one row per PackageTraffic entry. Each row shows
 * the app's label and icon, looked up from its package name through ApkUtils. It also shows
 * today's and this month's byte totals, formatted by Formatter.formatFileSize.
 */
package com.telrirel.safeassistant;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FileListAdapter  extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * Used as given, not copied; a null list shows no rows.
     */
    public List<PackageTraffic> mItems;


    public FileListAdapter(List<PackageTraffic> items) {
        mItems = items;

    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        PackageTraffic file = mItems.get(position);
        holder.bind(file);
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View inflate = layoutInflater.inflate(R.layout.c5, parent, false);
        return new FileViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView sizeView;
        public TextView dateView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.jp);
            nameView = itemView.findViewById(R.id.wg);
            sizeView = itemView.findViewById(R.id.x4);
            dateView = itemView.findViewById(R.id.wd);
        }

        public void bind(PackageTraffic file) {
            // sizeView receives today's total and dateView the month's total, despite their names.
            String todaySize = Formatter.formatFileSize(itemView.getContext(), file.getTodayTotalBytes());
            String monthSize = Formatter.formatFileSize(itemView.getContext(), file.getMonthTotalBytes());
            sizeView.setText(todaySize);
            dateView.setText(monthSize);
            String packageName = file.getPackageName();
            nameView.setText(ApkUtils.getAppLabel(itemView.getContext(), packageName));
            icon.setImageDrawable(ApkUtils.getAppIcon(itemView.getContext(), packageName));
        }

    }
}
