/*
 * Shows the details of one charging location held in locationData. The caller sets locationData
 * and containerFragment on the instance before setUpUI, which does nothing while locationData is
 * null. setUpUI fills the text, image, rating, favourite and availability views, and loads a
 * static map with a marker once the map is ready. Toggling the favourite button sends the new
 * state through the ChargingPresenter built in initializePresenter. showSetFavouriteResponse keeps
 * the toggle on success and reverts it on failure. After a successful change, both the back button
 * and onStop ask containerFragment to reload its location list.
 */
package com.mimenix.chargenet.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenter;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenterImplementation;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

public class ChargingLocationFragment extends BaseFragment implements ChargingView {

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.img_location)
    ImageView imgLocation;

    @BindView(R.id.txt_location_name)
    TextView txtLocationName;

    @BindView(R.id.txt_description)
    TextView txtDescription;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    @BindView(R.id.txt_excl)
    TextView txtExcl;

    @BindView(R.id.btn_call)
    ImageButton btnCall;

    @BindView(R.id.txt_address)
    TextView txtAddress;

    @BindView(R.id.txt_open_hrs)
    TextView txtOpenHrs;

    @BindView(R.id.txt_availability)
    TextView txtAvailability;

    @BindView(R.id.btn_favourite)
    LikeButton btnFavourite;

    @BindView(R.id.btn_direction)
    ImageButton btnDirection;

    /**
     * Set only inside the getMapAsync callback; addMarker and moveCamera use it and assume that
     * callback has already run.
     */
    private GoogleMap map;

    /**
     * The screen whose list this one came from. It is used only to request a list reload and must
     * be non-null whenever isFavouriteEdited becomes true.
     */
    public LocationFragment containerFragment;
    /**
     * The location shown on this screen. Rating, latitude and longitude arrive as strings and are
     * parsed here.
     */
    public ChargingLocation locationData;

    /**
     * True after the server accepted a favourite change. It is reset to false at every setUpUI and
     * after a failed change.
     */
    private boolean isFavouriteEdited;

    public ChargingLocationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_charging_location,
                container, false);

        // Fills the @BindView fields and wires the @OnClick handlers through
        // ChargingLocationFragment_ViewBinding; every view field is null until this returns.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initializePresenter() {
        // The presenter is built only while the activity is available. Otherwise presenter keeps
        // its earlier value, and performFavouriteRequest sends nothing if that value is null.
        if (mainActivity != null) {
            ChargingServiceImplementation chargingServiceImplementation = new ChargingServiceImplementation(
                    ChargeNetService.getTransactionInstance());

            presenter = new ChargingPresenterImplementation(mainActivity,
                    chargingServiceImplementation,
                    new AppSchedular());

            presenter.attachView(this);

            presenter.onCreate();
        }
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void setUpUI() {
        // isAdded guards the calls to getString, getResources and getChildFragmentManager, which
        // need an attached fragment.
        if (mainActivity != null && isAdded() && locationData != null) {
            isFavouriteEdited = false;

            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map_view));

            // With a null or empty picture URL the layout's own image stays. Otherwise Picasso
            // shows the location drawable until the download finishes.
            if (locationData.getPic_url() != null && !locationData.getPic_url().isEmpty()) {
                Picasso.get().load(locationData.getPic_url())
                        .placeholder(R.drawable.location).into(imgLocation);
            }

            txtLocationName.setText(locationData.getLocation());
            txtDescription.setText(getString(R.string.charger, locationData.getType()));
            txtAddress.setText(locationData.getAddress());

            // The rating arrives as a string: "4.5" becomes 4.5f, and null or "" becomes 0. A
            // non-numeric string throws NumberFormatException.
            ratingBar.setRating((float) (locationData.getRating()  != null
                    && !locationData.getRating().isEmpty() ? Double.parseDouble(locationData.getRating()) : 0));

            // Only the value "1" shows the location as a favourite; null, "0" or anything else
            // shows it unliked.
            btnFavourite.setLiked(locationData.getFavourite() != null
                    && locationData.getFavourite().equalsIgnoreCase("1"));

            // Availability is compared without case against the available and occupied string
            // resources, and any other value is shown as unavailable. availabilityStatus must be
            // non-null here.
            String availabilityStatus = locationData.getAvailability_status();
            String status;

            if (availabilityStatus.equalsIgnoreCase(getString(R.string.available))) {
                status = getString(R.string.txt_available);
            } else if (availabilityStatus.equalsIgnoreCase(getString(R.string.occupied))) {
                status = getString(R.string.txt_occupied);
            } else {
                status = getString(R.string.unavailable);
            }

            txtAvailability.setText(status);

            // Only is_exclusive equal to "true" in any case, such as "TRUE", marks the location
            // exclusive with a light-blue background. Null or any other value shows public use
            // with a bordered background.
            if (locationData.getIs_exclusive() != null
                    && locationData.getIs_exclusive().equalsIgnoreCase("true")) {
                txtExcl.setText(getString(R.string.txt_exclusive));
                txtExcl.setBackground(getResources().getDrawable(R.color.colorLightBlue));
            } else {
                txtExcl.setText(getString(R.string.public_use));
                txtExcl.setBackground(getResources().getDrawable(R.drawable.bg_border));
            }

            txtOpenHrs.setText(locationData.getOpening_hours());

            if (mapFragment != null) {
                // The callback runs later, once the map is ready, so map stays null until then.
                mapFragment.getMapAsync(googleMap -> {
                    map = googleMap;

                    // Static map: no gestures and no map toolbar
                    map.getUiSettings().setAllGesturesEnabled(false);
                    map.getUiSettings().setMapToolbarEnabled(false);

                    // Both coordinate strings must be present; each is parsed with
                    // Double.parseDouble, so a non-numeric value throws inside this callback.
                    if (locationData.getLatitude() != null && locationData.getLongitude() != null) {
                        addMarker(Double.parseDouble(locationData.getLatitude()),
                                Double.parseDouble(locationData.getLongitude()),
                                locationData.getLocation(), locationData.getAddress());
                    }
                });
            }

            // Both callbacks call the same method. It reads btnFavourite.isLiked() at call time
            // and sends "1" when liked, "0" otherwise.
            btnFavourite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    performFavouriteRequest();
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    performFavouriteRequest();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After any accepted favourite change, the container is asked to reload with
        // requestLocationList(true) when this screen stops.
        if (isFavouriteEdited) {
            containerFragment.requestLocationList(true);
        }
    }

    /**
     * Pops this screen off the activity's back stack, then triggers the same list reload as onStop
     * when a favourite change was accepted.
     */
    @OnClick(R.id.btn_back)
    public void onBackClick() {
        if (mainActivity != null && isAdded()) {
            mainActivity.getSupportFragmentManager().popBackStack();
        }

        if (isFavouriteEdited) {
            containerFragment.requestLocationList(true);
        }

    }

    @OnClick(R.id.btn_call)
    public void onCall() {
        if (mainActivity != null && isAdded()) {
            // Passes the location's mobile number to the activity's call method; locationData must
            // be set.
            mainActivity.call(locationData.getMobile());
        }
    }

    /**
     * Leaves this screen through onBackClick first. It then builds a driving-directions URL from
     * the position in GoogleMapFragment.currlat and currLon to this location, and starts it
     * through the map child fragment. Any exception there, including a missing map fragment, is
     * caught and dropped, so a failure shows nothing.
     */
    @OnClick(R.id.btn_direction)
    public void onDirection() {
        onBackClick();
        if (locationData.getLatitude() != null && locationData.getLongitude() != null) {
            if (getActivity() != null && isAdded()) {
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + GoogleMapFragment.currlat + ","
                                    + GoogleMapFragment.currLon + "&daddr="
                                    + locationData.getLatitude() + "," + locationData.getLongitude()
                                    + "&travelmode=driving"));
                    ((SupportMapFragment) getChildFragmentManager()
                            .findFragmentById(R.id.map_view)).startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The charging, rating and transaction callbacks of ChargingView have no use on this screen
     * and are left empty.
     */
    @Override
    public void showChargePointStatus(ChargePointStatusResponse statusResponse) {

    }

    @Override
    public void showStartChargingResponse(StartChargingResponse startChargingResponse) {

    }

    @Override
    public void showOngoingChargingResponse(OngoingChargeResponse ongoingChargeResponse) {

    }

    @Override
    public void showStopChargingResponse(BaseResponse baseResponse) {

    }

    @Override
    public void showRatingResponse(BaseResponse baseResponse) {

    }

    @Override
    public void showTransactionsResponse(TransactionListResponse response) {

    }

    @Override
    public void disableView() {

    }

    @Override
    public void enableView() {

    }

    /**
     * Centres the camera on the point at zoom 16, then adds a non-flat marker titled with the
     * location name, with the address as its snippet. map must already be set.
     */
    private Marker addMarker(double latitude, double longitude, String title,
                             String snippet) {

        moveCamera(latitude, longitude, 16f);

        LatLng pinLocation = new LatLng(latitude, longitude);

        return map.addMarker(new MarkerOptions()
                .position(pinLocation).title(title).snippet(snippet).flat(false));
    }

    @Override
    public void showMessage(String message) {
        // Every plain message gets the fixed title "Error", whatever its content.
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, "Error", message);
        }
    }

    @Override
    public void showErrorMessage(String type, String title, String message) {
        if (mainActivity != null && isAdded()) {
            // Only the type "FAVOURITE", matched exactly and with case, is handled; any other type
            // shows nothing. Its dialog offers a retry that sends the favourite request again.
            if(type.contentEquals("FAVOURITE")) {
                ChargeNetAlert.show(mainActivity, title, message, getString(R.string.try_again),
                        getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                            performFavouriteRequest();
                        }, (dialog, which) -> dialog.dismiss());
            }
        }
    }

    @Override
    public void showSetFavouriteResponse(BaseResponse response) {
        // On success the new state stays and the list reload is armed. On failure the button is
        // flipped back to undo the user's toggle, and the flag is cleared.
        if (response.isSuccess()) {
            isFavouriteEdited = true;
        } else {
            btnFavourite.setLiked(!btnFavourite.isLiked());
            isFavouriteEdited = false;
        }
    }

    private void moveCamera(double latitude, double longitude, float zoom) {

        LatLng latLng = new LatLng(latitude, longitude);

        // Moves without animation, so the static map opens already centred on the location.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Sends the favourite state only while the fragment is attached. Offline, it shows a dialog
     * whose retry calls this method again; with no presenter, nothing is sent. Otherwise it passes
     * locationData's reference with "1" when liked or "0" when not.
     */
    private void performFavouriteRequest() {
        if (mainActivity != null && isAdded()) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning),
                        getString(R.string.internet_connection_lost), getString(R.string.try_again),
                        getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                            performFavouriteRequest();
                        }, (dialog, which) -> dialog.dismiss());
            } else if (presenter != null) {
                ((ChargingPresenter) presenter).doFavourite(locationData.getReference(),
                        btnFavourite.isLiked() ? "1" : "0");
            }
        }
    }
}
