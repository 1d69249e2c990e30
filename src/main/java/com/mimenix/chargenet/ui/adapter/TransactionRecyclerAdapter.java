/*
 * Lists transactions one per row, showing start time, charge point reference and charge amount as
 * stored text. The list given to the constructor is used as is, and a null list counts as zero
 * rows.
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
import com.mimenix.chargenet.dto.Transaction;

import java.util.List;

public class TransactionRecyclerAdapter extends BaseRecyclerAdapter {

    private List<Transaction> rowList;


    public TransactionRecyclerAdapter(List<Transaction> rowList, Context context) {
        this.rowList = rowList;
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.balance_recycler_row, viewGroup, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Transaction row = rowList.get(position);

        // Each field falls back to "N/A" when its value is null, so a row with only an amount
        // shows "N/A" for date and charger; an empty string is shown as empty, not replaced.
        String date = "N/A";
        String charger = "N/A";
        String amount = "N/A";

        if(row.getStart_time()!=null ){
            date = row.getStart_time();
        }

        if(row.getChg_point_ref()!=null){
            charger = row.getChg_point_ref();
        }
        if(row.getChg_amount()!=null){
            amount = row.getChg_amount();
        }

        // The cast holds because onCreateViewHolder only creates TransactionViewHolder instances.
        TransactionViewHolder hold = (TransactionViewHolder) holder;
        hold.txtDate.setText(date);
        hold.txtCharger.setText(charger);
        hold.txtAmount.setText(amount);
    }


    @Override
    public int getItemCount() {
        return (null != rowList ? rowList.size() : 0);
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_date)
        TextView txtDate;
        @BindView(R.id.txt_charger)
        TextView txtCharger;
        @BindView(R.id.txt_amount)
        TextView txtAmount;

        /**
         * Binding happens once per holder, when its row view is inflated, so a recycled holder
         * keeps the same view fields for every row it shows.
         */
        TransactionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
