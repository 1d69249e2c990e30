/*
 * Shows news items as rows with text and an optional image, and marks each item seen when its row
 * attaches to the window. Rows are inflated and bound through the view holder. onBindViewHolder
 * sets the text, then either loads the image URL with Picasso or hides the image view. The seen
 * flag is written into the News objects of the list passed in, so the caller's list sees the
 * change.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.News;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link News} item and marks it as seen once shown.
 */
public class PopUpRecyclerAdapter extends BaseRecyclerAdapter<PopUpRecyclerAdapter.PopUpViewHolder> {

    private List<News> rowList;

    public PopUpRecyclerAdapter(List<News> rowList, Context mContext) {
        this.rowList = rowList;
        this.mContext = mContext;
        // isHorizontal is a field of the base adapter; this adapter always sets it to true.
        this.isHorizontal = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pop_up_recycler_row, parent, false);
        return new PopUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (rowList.size() > 0) {
            PopUpViewHolder viewHolder = (PopUpViewHolder) holder;
            viewHolder.txtNotification.setText(rowList.get(position).getNews_text());
            String imageUrl = rowList.get(position).getImage_url();
            // A null or empty URL hides the image with GONE, so the text takes its space. The
            // other branch sets VISIBLE again, so a recycled row that had hidden its image shows
            // the new one.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                viewHolder.imgNotification.setVisibility(View.VISIBLE);
                Picasso.get().load(imageUrl).into(viewHolder.imgNotification);
            } else
                viewHolder.imgNotification.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rowList != null ? rowList.size() : 0;
    }
    /**
     * ButterKnife fills both annotated views from the row view, matching them by id.
     */
    class PopUpViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_notification) ImageView imgNotification;
        @BindView(R.id.txt_notification) TextView txtNotification;

        PopUpViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A row is marked seen when its view attaches, not when it is bound. getAdapterPosition
        // can be NO_POSITION (-1) here, while the data is being refreshed; no row is marked then.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            rowList.get(holder.getAdapterPosition()).setSeen(1);
        }
    }
}
