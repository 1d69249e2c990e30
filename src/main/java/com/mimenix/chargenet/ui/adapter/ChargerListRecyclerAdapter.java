/*
 * Lists charging locations as cards that show the name, reference, type and an availability label
 * coloured by status. A status matching the available string gets the colorStatusGreen label and a
 * tap listener that passes the location's reference and type to the IAlertCallback given at
 * construction. A status matching the occupied string gets colorBatteryError, and any other value
 * shows the unavailable text in colorMediumGray. The base class's onBindViewHolder starts the
 * entry animation before any text is set.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.ui.util.IAlertCallback;

import java.util.List;

public class ChargerListRecyclerAdapter extends BaseRecyclerAdapter<ChargerListRecyclerAdapter.ChargerViewHolder> {

    private List<ChargingLocation> rowList;
    private IAlertCallback callback;

    public ChargerListRecyclerAdapter(List<ChargingLocation> rows, Context context, IAlertCallback alertCallback) {
        rowList = rows;
        mContext = context;
        callback = alertCallback;
    }

    class ChargerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.credit_card_view)
        CardView cardView;

        @BindView(R.id.txt_name)
        TextView txtName;

        @BindView(R.id.txt_reference)
        TextView txtReference;

        @BindView(R.id.txt_type)
        TextView txtType;

        @BindView(R.id.txt_availability)
        TextView txtAvailability;

        ChargerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.charger_list_recycler_row, viewGroup, false);
        return new ChargerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // There is no header row here, so the position maps straight to rowList.get(position).
        ChargingLocation row = rowList.get(position);
        ChargerViewHolder holder = (ChargerViewHolder) viewHolder;
        holder.txtName.setText(row.getLocation());
        holder.txtReference.setText(row.getReference());
        holder.txtType.setText(row.getType());
        String availability_status = row.getAvailability_status();
        // Only an available charger can be tapped; a recycled card drops its earlier listener.
        holder.cardView.setOnClickListener(null);
        String availabilityText;
        int color;
        // The status is compared, ignoring case, with string resources read for the current
        // locale, so it matches only when the data's text equals that resource text.
        if(availability_status.equalsIgnoreCase(mContext.getString(R.string.available))) {
            availabilityText = mContext.getString(R.string.txt_available);
            color = R.color.colorStatusGreen;

            // The lambda captures this row, so the callback reports the reference and type of the
            // card that was tapped.
            holder.cardView.setOnClickListener(view -> callback.onComplete(row.getReference(), row.getType()));

        } else if(availability_status.equalsIgnoreCase(mContext.getString(R.string.occupied))) {
            availabilityText = mContext.getString(R.string.txt_occupied);
            color = R.color.colorBatteryError;
        } else {
            availabilityText = mContext.getString(R.string.unavailable);
            color = R.color.colorMediumGray;
        }
        holder.txtAvailability.setText(availabilityText);
        // color holds a resource ID, so it is resolved to an actual colour value before it is
        // applied.
        holder.txtAvailability.setTextColor(ContextCompat.getColor(mContext, color));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items rather than throwing.
        return rowList != null ? rowList.size() : 0;
    }
}
