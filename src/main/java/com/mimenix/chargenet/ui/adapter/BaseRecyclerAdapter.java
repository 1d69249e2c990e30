/*
 * Base for the app's RecyclerView adapters: each item's ID and view type equal its position, and
 * an item's view is animated the first time a position beyond the furthest one bound so far is
 * bound. Subclasses must set mContext before binding, since the animation is loaded through it.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.chargenet.R;

abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    private int lastPosition = -1;
    boolean isHorizontal;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // lastPosition starts at -1, so position 0 animates; after positions 0 to 5 have been
        // bound, rebinding position 3 while scrolling back plays no animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, isHorizontal ? R.anim.left_from_right : R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }
}
