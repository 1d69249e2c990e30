/*
 * Shows charging locations that match a search text and reports each filter result to the parent
 * LocationFragment. rowList is the filter's source, while filteredList holds the rows actually
 * displayed, and both the item count and binding read filteredList. A query goes through
 * getFilter: the filter builds its matches off the UI thread, then publishResults swaps
 * filteredList, passes a list to the parent and refreshes the rows. Tapping a row's button hands
 * that location to the parent.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.ui.fragment.LocationFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRecyclerAdapter extends BaseRecyclerAdapter implements Filterable {

    private ValueFilter valueFilter;

    private List<ChargingLocation> rowList;
    /**
     * Starts empty, so no rows show until a filter run publishes matches.
     */
    private List<ChargingLocation> filteredList;


    /**
     * Replacing the source list does not change the shown rows; they follow it only after the next
     * filter run.
     */
    public void setRowList(List<ChargingLocation> rowList) {
        this.rowList = rowList;
    }


    private LocationFragment parentFragment;


    public SearchResultRecyclerAdapter(Context context, List<ChargingLocation> list, LocationFragment fragment) {
        this.mContext = context;
        this.rowList = list;
        this.filteredList = new ArrayList<>();
        this.parentFragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_result_recycler_row, viewGroup, false);
        return new LocationListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (null != filteredList ? filteredList.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (rowList.size() >= 0) {

            ChargingLocation row = filteredList.get(position);
            LocationListViewHolder hold = (LocationListViewHolder) holder;
            hold.txtLocationName.setText(row.getLocation());
            String type;
            // A type equal to the l2_type string, ignoring case, is labelled slow; every other
            // type is labelled fast.
            if(row.getType().equalsIgnoreCase(mContext.getString(R.string.l2_type))){
                type =  mContext.getString(R.string.slow);
            }else {
                type = mContext.getString(R.string.fast);
            }
            // The chosen label is inserted into the txt_charger_type format string.
            hold.txtChargerType.setText(mContext.getString(R.string.txt_charger_type, type));
            hold.txtAddress.setText(row.getAddress());

            hold.btnTap.setOnClickListener(view -> {
                parentFragment.selectLocation(row);
            });

        }

    }

    class LocationListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_location_name)
        TextView txtLocationName;
        @BindView(R.id.txt_charger_type)
        TextView txtChargerType;
        @BindView(R.id.txt_address)
        TextView txtAddress;
        @BindView(R.id.btn_tap)
        Button btnTap;

        LocationListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public Filter getFilter() {
        // One filter instance is created on first request and reused afterwards.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on name or address: the query "mall"
            // becomes "MALL" and matches a location named "City Mall" once both are upper-cased.
            if (constraint != null && constraint.length() > 0 && rowList != null) {
                List<ChargingLocation> filterList = new ArrayList<>();

                for (int i = 0; i < rowList.size(); i++) {
                    String name = rowList.get(i).getLocation().toUpperCase();
                    String address = rowList.get(i).getAddress().toUpperCase();
                    String query = constraint.toString().toUpperCase();
                    if (name.contains(query) || address.contains(query)) {
                        filterList.add(rowList.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // On a cleared search no rows are shown, yet the parent receives the whole source
            // list; otherwise the parent gets the same matches the adapter shows.
            if (results.values == null) {
                filteredList = new ArrayList<>();
                parentFragment.setFilteredList(rowList);

            } else {
                filteredList = (List) results.values;
                parentFragment.setFilteredList(filteredList);
            }
            notifyDataSetChanged();
        }
    }

}
