/*
 * Shows saved credit cards, one CreditCardView row per card, and turns the three row buttons into
 * calls on the supplied listener. onCreateViewHolder inflates a row, and its view holder binds the
 * row views. onBindViewHolder then fills the row from the card at that position, choosing brand,
 * active state and preferred state by comparing the card's fields with string resources from the
 * context. Each click reports the row's current adapter position and an action code, and the
 * listener decides what to do with them.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.CreditCard;
import com.mimenix.chargenet.ui.util.IOnClickListner;
import com.vinaygaba.creditcardview.CreditCardView;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CreditCard} and reports button clicks to the
 * given {@link IOnClickListner}.
 */
public class CreditCardListRecyclerAdapter extends BaseRecyclerAdapter<CreditCardListRecyclerAdapter.CreditCardViewHolder> {

    /**
     * Held by reference. getItemCount treats null as empty, but onBindViewHolder reads the list
     * directly.
     */
    private List<CreditCard> rowList;
    private IOnClickListner clickListner;

    /**
     * mContext is a field of the base adapter. It is used here to read the strings that card
     * fields are compared against.
     */
    public CreditCardListRecyclerAdapter(List<CreditCard> rowList, Context mContext, IOnClickListner clickListner) {
        this.rowList = rowList;
        this.mContext = mContext;
        this.clickListner = clickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credit_card_recycler_row, parent, false);
        return new CreditCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CreditCard rowData = rowList.get(position);
        CreditCardViewHolder viewHolder = (CreditCardViewHolder) holder;
        // Rows are display-only, so the card view is made non-editable on each bind. The card type
        // is compared, ignoring case, with the master, american_express and visa strings; if none
        // match, setType is not called for this bind.
        viewHolder.credit_card.setIsEditable(false);
        // card view types: 0 = visa, 1 = master, 2 = american express
        if (rowData.getCard_type().equalsIgnoreCase(mContext.getString(R.string.master))) {
            viewHolder.credit_card.setType(1);
        } else if (rowData.getCard_type().equalsIgnoreCase(mContext.getString(R.string.american_express))) {
            viewHolder.credit_card.setType(2);
        } else if (rowData.getCard_type().equalsIgnoreCase(mContext.getString(R.string.visa))) {
            viewHolder.credit_card.setType(0);
        }
        viewHolder.credit_card.setExpiryDate(rowData.getExpiry_date());
        viewHolder.credit_card.setCardNumber(rowData.getMask_card_no());
        // An active card hides the verify button, and any other status shows it relabelled as
        // activate. Both branches set visibility, so a recycled row does not keep the previous
        // card's state.
        if (rowData.getCard_status().equalsIgnoreCase(mContext.getString(R.string.active))) {
            viewHolder.credit_card.setCardName(mContext.getString(R.string.active_card));
            viewHolder.btnVerifyCard.setVisibility(View.GONE);
        } else {
            viewHolder.btnVerifyCard.setText(R.string.activate);
            viewHolder.credit_card.setCardName(mContext.getString(R.string.inactive_card));
            viewHolder.btnVerifyCard.setVisibility(View.VISIBLE);
        }
        // The default card gets the preferred icon and a disabled button, so only non-default rows
        // can raise action 3. Both branches reset clickable and enabled, for the same reason as
        // above.
        if (rowData.is_default()) {
            viewHolder.btnPreferred.setBackgroundResource(R.drawable.prefered_ico);
            viewHolder.btnPreferred.setClickable(false);
            viewHolder.btnPreferred.setEnabled(false);
        } else {
            viewHolder.btnPreferred.setBackgroundResource(R.drawable.not_prefered);
            viewHolder.btnPreferred.setClickable(true);
            viewHolder.btnPreferred.setEnabled(true);
        }
        // click actions: 1 = remove, 2 = verify, 3 = make preferred
        viewHolder.btnRemoveCard.setOnClickListener(v -> {
            // The position is read when the click happens, not at bind time, so it follows later
            // moves of the row. It is NO_POSITION (-1) while the row is being removed.
            clickListner.onItemClick(holder.getAdapterPosition(), 1);
        });
        viewHolder.btnVerifyCard.setOnClickListener(v -> {
            clickListner.onItemClick(holder.getAdapterPosition(), 2);
        });
        viewHolder.btnPreferred.setOnClickListener(v -> {
            clickListner.onItemClick(holder.getAdapterPosition(), 3);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any data arrives.
        return rowList != null ? rowList.size() : 0;
    }

    /**
     * Holds the four row views. ButterKnife.bind fills the annotated fields from the row view,
     * matching them by id.
     */
    static class CreditCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_remove_card)
        Button btnRemoveCard;
        @BindView(R.id.btn_verify_card)
        Button btnVerifyCard;
        @BindView(R.id.img_btn_prefired)
        Button btnPreferred;
        @BindView(R.id.credit_card)
        CreditCardView credit_card;

        CreditCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
