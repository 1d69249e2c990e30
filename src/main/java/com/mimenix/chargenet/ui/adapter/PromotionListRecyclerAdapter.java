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
import com.mimenix.chargenet.dto.Promotion;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;
import com.mimenix.chargenet.ui.fragment.PromotionFragment;

import java.util.List;

/**
 * Lists promotions, one row per entry, with an image, a message and a redeem button that opens
 * the parent's redeem panel.
 */
public class PromotionListRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * May be null, in which case the list shows no rows.
     */
    private List<Promotion> rowList;

    private boolean isRedeemedType;

    private PromotionFragment parentFragment;


    /**
     * Replaces the list without notifying the adapter, so the caller must trigger a refresh.
     */
    public void setRowList(List<Promotion> rowList) {
        this.rowList = rowList;
    }



    public PromotionListRecyclerAdapter(List<Promotion> list, Context context, PromotionFragment promotionFragment, boolean isRedeemedPromo) {
        this.rowList = list;
        this.mContext = context;
        this.isRedeemedType = isRedeemedPromo;
        this.parentFragment = promotionFragment;
    }


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.promotion_recycler_row, viewGroup, false);
        return new PromotionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Position must lie within rowList, since the item count is taken from the same list.
        Promotion row = rowList.get(position);

        PromotionListViewHolder hold = (PromotionListViewHolder) holder;
        // Picasso is called only for a non-null, non-empty URL, and the placeholder shows while it
        // loads. A row without one shows the placeholder, not the picture of the row bound before.
        if(row.getPicURL()!=null && !row.getPicURL().isEmpty()){
            Picasso.get()
                    .load(row.getPicURL())
                    .placeholder(R.mipmap.ic_promo)
                    .into(hold.imgPromo);
        } else {
            Picasso.get().cancelRequest(hold.imgPromo);
            hold.imgPromo.setImageResource(R.mipmap.ic_promo);
        }

        hold.txtPromo.setText(row.getPromotionMessage());
        // The redeem button opens the parent's redeem panel for this promotion.
        hold.btnRedeem.setOnClickListener(view -> parentFragment.showRedeemView(row, view));
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (null != rowList ? rowList.size() : 0);
    }

    class PromotionListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_promo)
        ImageView imgPromo;
        @BindView(R.id.txt_promo)
        TextView txtPromo;
        @BindView(R.id.btn_redeem)
        CNRoundedButton btnRedeem;

        /**
         * Binding runs once per holder, so later binds reuse the looked-up views.
         */
        PromotionListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
