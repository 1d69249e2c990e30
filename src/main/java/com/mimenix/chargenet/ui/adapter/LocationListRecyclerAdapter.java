/*
 * Renders charging locations as list rows and sends row actions back out. onBindViewHolder derives
 * the row from one ChargingLocation: charger speed and icon from its type, status text and colour
 * from its availability, plus the rating, the exclusive or public label and the favourite state.
 * Favourite toggles go to the list fragment through IOnLikeListener. The more button opens a
 * ChargingLocationFragment in the hosting MainActivity, and the call button asks that activity to
 * call the location's mobile number. setRowList swaps the list but does not notify the
 * RecyclerView itself.
 */
package com.mimenix.chargenet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.ui.activity.MainActivity;
import com.mimenix.chargenet.ui.custom.view.CNRoundedImageButton;
import com.mimenix.chargenet.ui.fragment.ChargingLocationFragment;
import com.mimenix.chargenet.ui.fragment.LocationListFragment;
import com.mimenix.chargenet.ui.util.IOnLikeListener;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ChargingLocation} and reports favourite changes to the
 * containing {@link LocationListFragment}.
 */
public class LocationListRecyclerAdapter extends BaseRecyclerAdapter<LocationListRecyclerAdapter.LocationListViewHolder> {

    /**
     * The same object as containerFragment, seen through its like-callback interface.
     */
    private IOnLikeListener likeListener;
    private List<ChargingLocation> rowList;
    /**
     * Its parentFragment becomes the container of any ChargingLocationFragment opened from a row.
     */
    private LocationListFragment containerFragment;

    /**
     * Replaces only the list reference. Callers must refresh the adapter themselves before the new
     * rows are shown.
     */
    public void setRowList(List<ChargingLocation> rowList) {
        this.rowList = rowList;
    }

    /**
     * The more and call buttons cast mContext to MainActivity, so the context passed here must be
     * that activity.
     */
    public LocationListRecyclerAdapter(List<ChargingLocation> rowList, Context mContext, LocationListFragment fragment) {
        this.rowList = rowList;
        this.mContext = mContext;
        this.containerFragment = fragment;
        this.likeListener = fragment;
    }

    @Override
    public LocationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_list_recycler_row, parent, false);
        return new LocationListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ChargingLocation rowData = rowList.get(position);
        LocationListViewHolder viewHolder = (LocationListViewHolder) holder;
        viewHolder.txtStationName.setText(rowData.getLocation());
        String chargerType;
        int chargerImage;
        // A type equal to the l2_type string, ignoring case, is shown as slow charging. Any other
        // type, including an unknown one, is shown as fast.
        if (rowData.getType().equalsIgnoreCase(mContext.getString(R.string.l2_type))) {
            chargerType = mContext.getString(R.string.slow);
            chargerImage = R.mipmap.ic_slow_charger;
        } else {
            chargerType = mContext.getString(R.string.fast);
            chargerImage = R.mipmap.ic_fast_charger;
        }
        String status;
        // Light blue is the default colour. Only the available and the final unavailable branches
        // below change it, so occupied and the check-from-ChargeNET status stay light blue.
        int textColor = R.color.colorLightBlue;
        // An unavailable location overrides the charger icon and shows no type text.
        if (rowData.getAvailability_status().equalsIgnoreCase(mContext.getString(R.string.unavailable))) {
            chargerImage = R.mipmap.ic_unavailable_circle;
            viewHolder.txtChargerType.setText("");
        } else {
            viewHolder.txtChargerType.setText(chargerType);
        }
        viewHolder.imgCharger.setImageResource(chargerImage);

        // A null or empty rating shows zero stars. Otherwise the text is parsed as a double: "3.5"
        // sets 3.5 on the bar, and a non-numeric value throws NumberFormatException.
        double rating = 0;
        if (rowData.getRating() != null && !rowData.getRating().isEmpty())
            rating = Double.parseDouble(rowData.getRating());
        viewHolder.ratingBar.setRating((float) rating);

        // Only an is_exclusive value of "true", in any case, marks the station exclusive. Null or
        // any other value shows public use.
        viewHolder.txtStationType.setText(rowData.getIs_exclusive() != null &&
                rowData.getIs_exclusive().equalsIgnoreCase("true") ?
                R.string.txt_exclusive : R.string.public_use);

        // Availability is checked again here, separately from the icon check above. Any status not
        // matched, the unavailable one included, falls through to the gray unavailable text.
        if (rowData.getAvailability_status().equalsIgnoreCase(mContext.getString(R.string.available))) {
            status = mContext.getString(R.string.txt_available);
            textColor = R.color.colorStatusGreen;
        } else if (rowData.getAvailability_status().equalsIgnoreCase(mContext.getString(R.string.occupied))) {
            status = mContext.getString(R.string.txt_occupied);
        } else if (rowData.getAvailability_status().equalsIgnoreCase("Check From Chargenet")) {
            status = "Check From ChargeNET";
        } else {
            status = mContext.getString(R.string.txt_unavailable);
            textColor = R.color.colorMediumGray;
        }
        viewHolder.txtStatus.setText(status);
        viewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, textColor));

        // The favourite flag is stored as text. Only "1" counts as liked; null or anything else
        // counts as not liked.
        boolean isFavourite = false;
        if (rowData.getFavourite() != null && rowData.getFavourite().equalsIgnoreCase("1"))
            isFavourite = true;
        viewHolder.btnFavourite.setLiked(isFavourite);
        // Each callback passes the location reference, the new value as "1" or "0", and the
        // position captured when the row was bound.
        viewHolder.btnFavourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                likeListener.OnLikeChanged(likeButton, rowData.getReference(), "1", position);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeListener.OnLikeChanged(likeButton, rowData.getReference(), "0", position);
            }
        });

        viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new details fragment gets the list fragment's parent as its container and
                // this row's data. It is then shown through MainActivity.addFragment, passing
                // "more".
                ChargingLocationFragment fragment = new ChargingLocationFragment();
                fragment.containerFragment = containerFragment.parentFragment;
                fragment.locationData = rowData;
                ((MainActivity)mContext).addFragment(fragment, "more");
            }
        });

        // With no mobile number the button is made INVISIBLE rather than GONE, so it still takes
        // its space and the row layout does not shift.
        if (rowData.getMobile() != null)
            viewHolder.btnCall.setVisibility(View.VISIBLE);
        else
            viewHolder.btnCall.setVisibility(View.INVISIBLE);
        viewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).call(rowData.getMobile());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rowList != null ? rowList.size() : 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. ButterKnife fills
     * the nine annotated views by id.
     */
    class LocationListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_station_name)
        TextView txtStationName;
        @BindView(R.id.txt_station_type)
        TextView txtStationType;
        @BindView(R.id.txt_status)
        TextView txtStatus;
        @BindView(R.id.txt_charger_type)
        TextView txtChargerType;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.img_charger_type)
        ImageView imgCharger;
        @BindView(R.id.btn_favourite)
        LikeButton btnFavourite;
        @BindView(R.id.btn_more)
        ImageButton btnMore;
        @BindView(R.id.btn_call)
        CNRoundedImageButton btnCall;

        LocationListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
