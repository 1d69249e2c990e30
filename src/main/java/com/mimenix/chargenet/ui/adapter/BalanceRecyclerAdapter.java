/*
 * Shows a balance table in a RecyclerView with a header row: position 0 displays the date, type
 * and amount titles from string resources, and each later position shows one Balance entry. Row
 * views are inflated from balance_recycler_row and their fields are bound through ButterKnife in
 * the holder, while the base class's onBindViewHolder starts the entry animation before the text
 * is set.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.Balance;

import java.util.List;

public class BalanceRecyclerAdapter extends BaseRecyclerAdapter<BalanceRecyclerAdapter.BalanceViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy.
     */
    private List<Balance> rowList;


    public BalanceRecyclerAdapter(List<Balance> rows, Context context) {
        rowList = rows;
        mContext = context;
    }

    class BalanceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_date)
        TextView txtDate;

        @BindView(R.id.txt_charger)
        TextView txtCharger;

        @BindView(R.id.txt_amount)
        TextView txtAmount;

        BalanceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.balance_recycler_row, viewGroup, false);
        return new BalanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Called first so the base class can animate the row the first time its position is
        // reached.
        super.onBindViewHolder(viewHolder, position);
        if(rowList.size() >= 0)  {
            BalanceViewHolder holder = (BalanceViewHolder) viewHolder;
            String date;
            String type;
            String amount;
            if(position == 0) {
                date = mContext.getString(R.string.date);
                type = mContext.getString(R.string.type);
                amount = mContext.getString(R.string.amount);
                // Header text is 18 scaled pixels against 15 for entries; both branches set the
                // size, so each holder gets the size for its role.
                holder.txtDate.setTextSize(18);
                holder.txtCharger.setTextSize(18);
                holder.txtAmount.setTextSize(18);
            } else {
                // Positions are shifted by one for the header, so position 3 shows rowList.get(2).
                Balance row = rowList.get(position-1);
                date = row.getTimestamp();
                type = row.getType();
                amount = row.getAmount();
                holder.txtDate.setTextSize(15);
                holder.txtCharger.setTextSize(15);
                holder.txtAmount.setTextSize(15);
            }
            holder.txtDate.setText(date);
            holder.txtCharger.setText(type);
            holder.txtAmount.setText(amount);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the titles (count 1), while
        // a null list shows nothing (count 0).
        return rowList != null ? rowList.size() + 1 : 0;
    }
}
