package com.mimenix.chargenet.ui.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.ui.adapter.ChargerListRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map page of the location tab: a marker for each place with charge points, from the parent's
 * filtered list. Tapping a marker shows the distance to it; tapping its title opens the charge
 * point, or a list of the charge points there when there are several. Without Google Play services
 * the map never becomes ready and shows nothing.
 */
public class GoogleMapFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Average speed used to estimate the driving time from the straight-line distance; no routing
     * service is used.
     */
    private static final float AVERAGE_SPEED_KMH = 40f;

    /**
     * The last known device position as text, used as the origin of directions; empty until a
     * position is known.
     */
    public static String currlat = "";
    /**
     * Static like currlat, so both values outlive this fragment and are shared by every instance;
     * they are written together in updateUI.
     */
    public static String currLon = "";

    public LocationFragment parentFragment;

    LinearLayout routeDetailView;
    TextView txtDistance;
    TextView txtTime;
    TextView txtUpdatedTime;
    RelativeLayout layoutLoading;
    ImageView imgSync;

    private GoogleMap map;
    /**
     * False for each new map, so the first marker pass with a known position moves the camera
     * once.
     */
    private boolean isCameraSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_map, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // MainActivity asks this page to look up the device position again after the location
        // settings dialog.
        if (mainActivity != null) {
            mainActivity.googleMapFragment = this;
        }
    }

    @Override
    public void onDetach() {
        if (mainActivity != null && mainActivity.googleMapFragment == this) {
            mainActivity.googleMapFragment = null;
        }
        super.onDetach();
    }

    @Override
    protected void initializePresenter() {
        // The stations come from the parent fragment.
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded()) {
            routeDetailView.setVisibility(View.GONE);
            // A new view brings a new map, so the old map and the camera flag are dropped before
            // getMapAsync; showMarkers then never draws on a map from an earlier view.
            map = null;
            isCameraSet = false;

            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map_view);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }

            // The map needs the device position: location settings and permission are asked for.
            mainActivity.requestDeviceLocationService(null);
            // This fills the texts and the loading panel now. Markers wait for onMapReady, which
            // runs updateUI again.
            updateUI();
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMarkerClickListener(marker -> {
            showRouteDetail(marker);
            // Returning false keeps the default: the title window opens and the camera centres.
            return false;
        });
        // The tag is the list set in showMarkers. A marker without one gives null, which
        // showChargers ignores.
        map.setOnInfoWindowClickListener(marker -> showChargers((List<ChargingLocation>) marker.getTag()));
        updateUI();
    }

    /**
     * Reads the device position, the time of the last station request and the parent's stations
     * again; the loading panel shows until the stations are known.
     */
    @Override
    protected void updateUI() {
        if (mainActivity != null && isAdded() && getView() != null) {
            Location location = mainActivity.getMLocation();
            if (location != null) {
                // These change only while a position is known, so the last pair stays while the
                // fix is lost.
                currlat = String.valueOf(location.getLatitude());
                currLon = String.valueOf(location.getLongitude());
            }

            if (mainActivity.getLastUpdatedTime() != null) {
                txtUpdatedTime.setText(getString(R.string.last_updated, mainActivity.getLastUpdatedTime()));
            }

            List<ChargingLocation> locations = parentFragment != null ? parentFragment.getFilteredList() : null;
            // Null means the stations are not known yet. An empty list hides the panel and leaves
            // the map bare.
            layoutLoading.setVisibility(locations == null ? View.VISIBLE : View.GONE);

            if (map != null) {
                showMarkers(locations, location);
            }
        }
    }

    /**
     * Charge points at the same coordinates share one marker, which keeps them all as its tag.
     */
    private void showMarkers(List<ChargingLocation> locations, Location location) {
        // Every refresh redraws all markers, as the filtered list may have gained or lost stations
        // since the last pass.
        map.clear();

        // Insertion order keeps markers in the order places first appear in the list.
        Map<String, List<ChargingLocation>> places = new LinkedHashMap<>();
        if (locations != null) {
            for (ChargingLocation chargingLocation : locations) {
                // A station without coordinates is left off the map but stays in the list.
                if (chargingLocation.getLatitude() != null && chargingLocation.getLongitude() != null) {
                    // Grouping is by the exact coordinate text, so "51.5" and "51.50" give two
                    // markers.
                    String key = chargingLocation.getLatitude() + "," + chargingLocation.getLongitude();
                    List<ChargingLocation> chargers = places.get(key);
                    if (chargers == null) {
                        chargers = new ArrayList<>();
                        places.put(key, chargers);
                    }
                    chargers.add(chargingLocation);
                }
            }
        }

        for (List<ChargingLocation> chargers : places.values()) {
            // The first charge point at the place gives the marker its title and address.
            ChargingLocation place = chargers.get(0);
            // The coordinates must be decimal text; anything else throws NumberFormatException
            // here.
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude())))
                    .title(place.getLocation())
                    .snippet(place.getAddress()));
            if (marker != null) {
                marker.setTag(chargers);
            }
        }

        // The camera goes to the device once per map, so later refreshes keep the user's view.
        if (!isCameraSet && location != null) {
            isCameraSet = true;
            // Zoom 12 is applied only on this first move.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 12f));
        }
    }

    /**
     * Shows the straight-line distance from the device to the marker and an estimated driving
     * time; nothing is shown while the device position is unknown.
     */
    private void showRouteDetail(Marker marker) {
        Location location = mainActivity != null ? mainActivity.getMLocation() : null;
        if (location != null && isAdded() && getView() != null) {
            float[] meters = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    marker.getPosition().latitude, marker.getPosition().longitude, meters);
            // Example: 10000 m gives 10 km, and 10 / 40 * 60 = 15 minutes.
            float km = meters[0] / 1000f;
            txtDistance.setText(getString(R.string.route_distance, km));
            txtTime.setText(getString(R.string.route_time, Math.round(km / AVERAGE_SPEED_KMH * 60)));
            routeDetailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One charge point opens its detail page. Several open a list of them, in which an available
     * one can be picked to open its page.
     */
    void showChargers(List<ChargingLocation> chargers) {
        if (mainActivity == null || !isAdded() || parentFragment == null || chargers == null || chargers.isEmpty()) {
            return;
        }
        // A single charge point opens directly, without the list dialog.
        if (chargers.size() == 1) {
            parentFragment.selectLocation(chargers.get(0));
            return;
        }

        RecyclerView chargerList = new RecyclerView(mainActivity);
        chargerList.setLayoutManager(new LinearLayoutManager(mainActivity));
        // The dialog is built before the adapter so the pick callback can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                .setTitle(chargers.get(0).getLocation())
                .setView(chargerList)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The list reports the picked charge point's reference and type.
        chargerList.setAdapter(new ChargerListRecyclerAdapter(chargers, mainActivity, values -> {
            dialog.dismiss();
            for (ChargingLocation charger : chargers) {
                // Matching is by reference. A charger without one, or one not in this list, opens
                // nothing.
                if (charger.getReference() != null && charger.getReference().equals(values[0])) {
                    parentFragment.selectLocation(charger);
                    break;
                }
            }
        }));
        dialog.show();
    }

    /**
     * The sync button: the stations are fetched again, and the parent refills the pages when they
     * arrive.
     */
    public void onBack() {
        if (parentFragment != null) {
            parentFragment.requestLocationList(true);
            // This refreshes the texts now; the markers change again when the parent's filter
            // hands over the new list.
            updateUI();
        }
    }

    /**
     * Closes the route detail.
     */
    public void onHidden() {
        routeDetailView.setVisibility(View.GONE);
    }

    /**
     * Pages become visible through the pager; the map is brought up to date each time.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isViewVisible = visible;
        if (visible) {
            updateUI();
        }
    }

    @Override
    public void enableView() {

    }

    @Override
    public void disableView() {

    }
}
