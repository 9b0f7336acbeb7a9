package com.telrirel.safeassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.wifiassistant.about.AboutActivity;
import com.braritor.wifiassistant.about.WebActivity;

/**
 * The settings rows: the lock-screen news switch (KEY_LOCK_SCREEN, which GlobalReceiver reads, on by
 * default), the user agreement, the privacy policy and About.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    public static final String KEY_LOCK_SCREEN = "KEY_LOCK_SCREEN";

    public static final int[] TITLES = {R.string.setting_lock_screen, R.string.bm, R.string.bg, R.string.a2};

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SwitchCompat switchView;

        public SettingViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.setting_title);
            switchView = view.findViewById(R.id.setting_switch);
        }

        public void bind(int position) {
            title.setText(TITLES[position]);
            switchView.setOnCheckedChangeListener(null);
            if (position == 0) {
                switchView.setVisibility(View.VISIBLE);
                switchView.setChecked(PrefUtils.getBoolean(KEY_LOCK_SCREEN, true));
                switchView.setOnCheckedChangeListener((button, checked) -> PrefUtils.putBoolean(KEY_LOCK_SCREEN, checked));
            } else {
                switchView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> onRowClick(v.getContext(), position));
        }

        private void onRowClick(Context context, int position) {
            if (position == 0) {
                switchView.toggle();
            } else if (position == 1) {
                WebActivity.start(context, 0);
            } else if (position == 2) {
                WebActivity.start(context, 1);
            } else {
                IntentLauncher.start(context, AboutActivity.class);
            }
        }
    }
}
