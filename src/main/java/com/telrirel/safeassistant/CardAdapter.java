/*
 * Shows a list of SelectableItem values as cards in a RecyclerView, inflating one layout per row.
 * Each holder shows the label and id as its two text lines, uses flags as a colour resource for
 * the shadow and sortOrder as a background resource. Checked items hide the title and play the
 * dot.svga animation, which loads asynchronously; unchecked items stop it. A per-holder token
 * makes a load that finishes after the holder is rebound do nothing.
 */
package com.telrirel.safeassistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ItemViewHolder> {

    public List<SelectableItem> items;

    public CardAdapter(List<SelectableItem> inititems) {
        this.items = inititems;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c4, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SelectableItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ShadowLayout shadowLayout;
        public TextView titleView;
        public TextView subtitleView;
        public ConstraintLayout container;
        public SVGAImageView svgView;
        private Object dotLoadToken;

        public static SVGAImageView getSvgView(ItemViewHolder viewholder) {
            return viewholder.svgView;
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            shadowLayout = itemView.findViewById(R.id.sc);
            titleView = itemView.findViewById(R.id.x8);
            subtitleView = itemView.findViewById(R.id.x3);
            container = itemView.findViewById(R.id.f8);

            svgView = itemView.findViewById(R.id.k4);
        }

        public void bind(SelectableItem item) {
            titleView.setText(item.getLabel());
            subtitleView.setText(item.getId());
            // getFlags is passed to ContextCompat.getColor, so it must hold a colour resource id.
            shadowLayout.setShadowColor(ContextCompat.getColor(itemView.getContext(), item.getFlags()));
            // getSortOrder is used as a background resource id.
            container.setBackgroundResource(item.getSortOrder());
            if (item.isChecked()) {
                playDotAnimation();
                titleView.setVisibility(View.INVISIBLE);
            } else {
                // Clearing the token makes any load still running from an earlier checked binding
                // skip its start.
                dotLoadToken = null;
                svgView.stopAnimation();
                titleView.setVisibility(View.VISIBLE);
            }
        }

        public final void playDotAnimation() {
            // Each call makes a new token, so only the most recent request for this holder can
            // start the animation.
            final Object token = new Object();
            dotLoadToken = token;
            new SvgaLoader(itemView.getContext()).loadAsset("dot.svga", new SvgaLoader.SvgaLoadListener() {
                @Override
                public void onLoaded(SvgaVideoItem videoItem) {
                    // The holder was rebound or unchecked since this load began, so the result is
                    // dropped.
                    if (token != dotLoadToken) {
                        return;
                    }
                    svgView.setVideoItem(videoItem);
                    // A loop count of 0 makes SVGAImageView repeat the animation without end.
                    svgView.setLoops(0);
                    svgView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
