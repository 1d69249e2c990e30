/*
 * Hosts the signed-in home screen, which swaps five tab fragments into one container through the
 * bottom navigation bar and stacks the privacy and terms pages over it from a floating menu. It
 * builds user, location and news presenters that report back through the view callbacks, and at
 * startup it asks for the charging-point list, the news list and, when none is stored, an RFID.
 * Device location takes a chain of steps: a settings check, then runtime permissions, then
 * LocationManager updates. That chain and the location-list response share the one-shot
 * `listener`. OneSignal callbacks store push ids in the private preferences and turn opened
 * notifications into tab changes, using `index` and one-shot preference flags.
 */
package com.mimenix.chargenet.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.LocationServiceImplementation;
import com.mimenix.chargenet.domain.NewsServiceImplementation;
import com.mimenix.chargenet.domain.UserServiceImplementation;
import com.mimenix.chargenet.dto.ChargingLocation;
import com.mimenix.chargenet.dto.News;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.model.response.NewsResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.LocationPresenter;
import com.mimenix.chargenet.mvp.presenters.LocationPresenterImplementation;
import com.mimenix.chargenet.mvp.presenters.NewsPresenter;
import com.mimenix.chargenet.mvp.presenters.NewsPresenterImplementation;
import com.mimenix.chargenet.mvp.presenters.Presenter;
import com.mimenix.chargenet.mvp.presenters.UserPresenter;
import com.mimenix.chargenet.mvp.presenters.UserPresenterImplementation;
import com.mimenix.chargenet.mvp.views.LocationView;
import com.mimenix.chargenet.mvp.views.NewsView;
import com.mimenix.chargenet.mvp.views.UserView;
import com.mimenix.chargenet.ui.fragment.ChargeFragment;
import com.mimenix.chargenet.ui.fragment.GoogleMapFragment;
import com.mimenix.chargenet.ui.fragment.HomeFragment;
import com.mimenix.chargenet.ui.fragment.LocationFragment;
import com.mimenix.chargenet.ui.fragment.PrivacyPolicyFragment;
import com.mimenix.chargenet.ui.fragment.ProfileFragment;
import com.mimenix.chargenet.ui.fragment.PromotionFragment;
import com.mimenix.chargenet.ui.fragment.TermsConditionsFragment;
import com.mimenix.chargenet.ui.fragment.TopUpFragment;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.ui.util.ChargeNetAnimator;
import com.mimenix.chargenet.ui.util.IOnCompletionListener;
import com.mimenix.chargenet.util.AppSchedular;
import com.mimenix.chargenet.util.ChargeNetValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Main screen with bottom navigation, device location tracking and push notification handling.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener, FloatingActionMenu.OnMenuToggleListener, UserView, GoogleApiClient.OnConnectionFailedListener, OSPermissionObserver, OSSubscriptionObserver, LocationListener, LocationView, NewsView {

    /**
     * When this is non-null, returning from the location-settings dialog (request code 3) in
     * onActivityResult runs the permission and location lookup again.
     */
    public GoogleMapFragment googleMapFragment;
    @BindView(R.id.navigation_view)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.basic_fragment)
    FrameLayout baseContainerFragment;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;
    @BindView(R.id.fab_logout)
    FloatingActionButton btnLogout;
    @BindView(R.id.fab_menu)
    FloatingActionMenu floatingActionMenu;
    /**
     * While true, onNavigationItemSelected refuses every tab change and asks profileFragment to
     * check its unsaved data.
     */
    public boolean isProfileHasUnsavedData;
    /**
     * Mirrors the floating menu's open state through onMenuToggle. While the menu is open, tab
     * changes are refused.
     */
    public boolean isMenuOpen;
    public ProfileFragment profileFragment;
    protected Presenter userPresenter;
    protected Presenter locationPresenter;
    protected Presenter newsPresenter;
    /**
     * Makes findMyLocationWithLocationPermission ask for fine location at most once per activity
     * instance, because nothing in this class sets it back to false.
     */
    private boolean isLocationAlertShown;
    /**
     * Holds the RFID typed into the RFID alert between the add request and a successful response,
     * which then writes it to preferences.
     */
    private String rfid;
    /**
     * Latest device fix. getLocation fills it from the last known location, and onLocationChanged
     * replaces it with each non-null update.
     */
    private Location mLocation;
    /**
     * One list object is created in onCreate and then refilled in place, so a reference taken from
     * getLocationList sees later results.
     */
    private List<ChargingLocation> locationList;
    private HomeFragment homeFragment;
    private LocationFragment locationFragment;
    private ChargeFragment chargeFragment;
    private PromotionFragment promotionFragment;
    private TopUpFragment topUpFragment;
    private SharedPreferences preferences;
    /**
     * One-shot completion callback, stored by performLocationRequest only when the device is
     * online. getLocation and onLocationChanged call it and then null it. showLocationResponse
     * calls it but leaves it set.
     */
    private IOnCompletionListener listener;
    /**
     * Counts onLocationChanged calls, including those with a null location. onResume repeats the
     * location-settings check only while this is zero, and onDestroy resets it.
     */
    private int mLocationUpdateCount;
    protected LocationManager locationManager;
    /**
     * Limits the settings resolution dialog to one showing. Selecting the map or charge tab sets
     * it back to false, so the dialog can appear again.
     */
    private boolean didRequestGoogleLocationPermission;
    /**
     * Last valid number passed to call. It is kept so the call can be retried after the user
     * returns from system settings.
     */
    private String phoneNumber;
    /**
     * Local time of the most recent location-list request, in a 12-hour format such as "2024-01-05
     * 02:05 PM".
     */
    private String lastUpdatedTime;
    /**
     * Tab target that the navigate methods set: 0 home, 2 charge, 3 promotions, 4 top up. The
     * switch in onCreate also maps 1 to the map tab.
     */
    private int index;

    public Location getMLocation() {
        return mLocation;
    }

    public List<ChargingLocation> getLocationList() {
        return locationList;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /**
     * Request code for the settings screen that call opens. onActivityResult answers it by calling
     * the saved phone number again.
     */
    private static final int SETTINGS_ACTIVITY = 1;
    /**
     * Passed to requestLocationUpdates as the minimum time between updates, in milliseconds (one
     * second).
     */
    private static final long MIN_TIME_BW_UPDATES = 1000;
    /**
     * Passed to requestLocationUpdates as the minimum movement between updates, in metres.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Request code for the runtime permission dialogs. The coarse-location request in
     * findMyLocationWithLocationPermission passes the literal value 2, which is the same code.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_LOCATION = 3;

    /**
     * The order matters here. Views are bound before they are used, the presenters exist before
     * any request is made, and preferences are loaded before oneSignalSetup writes push ids and
     * may fire the add-device request. The navigation listeners are attached before any item is
     * selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initializeUserPresenter();
        initializeLocationPresenter();
        initializeNewsPresenter();

        // One private store, named after the package. It holds the push ids, the RFID state, the
        // last rating time and the one-shot tab flags.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        oneSignalSetup();

        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setOnNavigationItemReselectedListener(this);
        // With the listeners already attached, this selection runs through
        // onNavigationItemSelected. If the item is already checked, it goes to the empty reselect
        // handler instead.
        bottomNavigationView.setSelectedItemId(R.id.action_home);

        floatingActionMenu.setOnMenuToggleListener(this);

        didRequestGoogleLocationPermission = false;
        isProfileHasUnsavedData = false;
        locationList = new ArrayList<>();

        // The charge tab is selected through the bar, and every other index loads the home
        // fragment straight into the container, so the container has content even when the bar
        // refuses or skips the selection.
        if (index == 2) {

            bottomNavigationView.setSelectedItemId(R.id.action_charge);

        } else {

            initFragment(getHomeFragment());
        }
        // Maps index to a tab: 1 map, 2 charge, 3 promotions, 4 top up, and anything else home.
        // The choice still goes through the navigation guards.
        switch (index) {
            case 1:
                bottomNavigationView.setSelectedItemId(R.id.action_map);
                break;
            case 2:
                bottomNavigationView.setSelectedItemId(R.id.action_charge);
                break;
            case 3:
                bottomNavigationView.setSelectedItemId(R.id.action_promotions);
                break;
            case 4:
                bottomNavigationView.setSelectedItemId(R.id.action_top_up);
                break;
            default:
                bottomNavigationView.setSelectedItemId(R.id.action_home);
                break;
        }

        // Startup requests. The location list is fetched with no completion callback, then the
        // user is prompted for an RFID if needed, then news is fetched.
        performLocationRequest(null);
        checkRFID();
        performGetNewsRequest();
    }

    /**
     * Returning false leaves the previous item highlighted and the current fragment in place. That
     * happens while the floating menu is open or the profile has unsaved edits. An unknown item id
     * leaves fragment null, so initFragment does nothing, but the method still returns true.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        if (isMenuOpen || isProfileHasUnsavedData) {

            if (isProfileHasUnsavedData && profileFragment != null) {

                profileFragment.checkUnsavedData();
            }

            return false;
        }

        Fragment fragment = null;

        switch (item.getItemId()) {

            case R.id.action_home:

                fragment = getHomeFragment();

                break;
            case R.id.action_map:

                // Clearing the flag lets requestDeviceLocationService show the settings dialog
                // again for the tabs that use location.
                didRequestGoogleLocationPermission = false;

                fragment = getLocationFragment();

                break;
            case R.id.action_charge:

                // Same reset as for the map tab, because the charge tab also starts the location
                // flow.
                didRequestGoogleLocationPermission = false;

                fragment = getChargeFragment();

                break;
            case R.id.action_promotions:

                fragment = getPromotionFragment();

                break;

            case R.id.action_top_up:

                fragment = getTopUpFragment();

                break;
        }

        initFragment(fragment);

        return true;
    }

    /**
     * Tapping the tab that is already shown does nothing, so its fragment is not reloaded.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each resume repeats the location-settings check until the first location update arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLocationUpdateCount == 0) {
            requestDeviceLocationService(listener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The presenters are released first. After the superclass teardown, location updates are
     * removed, and the counter is cleared so that a new instance starts the settings check again.
     */
    @Override
    protected void onDestroy() {
        userPresenter.onDestroy();
        locationPresenter.onDestroy();
        newsPresenter.onDestroy();
        super.onDestroy();
        stopUsingGPS();
        mLocationUpdateCount = 0;
    }

    /**
     * Code 3 re-runs the permission and location step whatever the dialog's result code was, but
     * only when googleMapFragment is set. The settings code retries call with the saved number,
     * and call checks the phone permission again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_LOCATION && googleMapFragment != null) {
            findMyLocationWithLocationPermission();
        } else if (requestCode == SETTINGS_ACTIVITY) {

            call(phoneNumber);
        }
    }

    /**
     * Called by the floating menu each time it opens or closes, which keeps isMenuOpen in step
     * with it.
     */
    @Override
    public void onMenuToggle(boolean opened) {
        isMenuOpen = opened;
    }

    /**
     * Sends the logout request. A success is handled in showLogOutResponse, and an error of type
     * "LOG_OUT" offers a retry.
     */
    @OnClick(R.id.fab_logout)
    public void logout() {

        performLogOutRequest();
    }

    /**
     * The menu is closed first, then a new privacy page is added over the current tab and put on
     * the back stack under the tag "privacy", so Back returns to the tab.
     */
    @OnClick(R.id.fab_ppolicy)
    public void privacyPolicy() {

        floatingActionMenu.close(true);

        addFragment(getPrivacyPolicyFragment(), "privacy");
    }

    /**
     * Works like privacyPolicy, using the terms page and the tag "terms".
     */
    @OnClick(R.id.fab_tos)
    public void termsConditions() {

        floatingActionMenu.close(true);

        addFragment(getTermsCondFragment(), "terms");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Any visible progress overlay is faded out first, then faded in again with the value 250
     * passed to the animator.
     */
    @Override
    public void showProgressBar() {

        hideProgressBar();

        ChargeNetAnimator.fadeIn(progressView, 250);
    }

    /**
     * Fades the overlay out only when it is visible, so repeated calls do nothing.
     */
    @Override
    public void hideProgressBar() {

        if (progressView.getVisibility() == View.VISIBLE) {

            ChargeNetAnimator.fadeOut(progressView);

        }
    }

    /**
     * The dialog title is always "Error", and the message comes from the caller. On "Try again",
     * the type tag chooses what to resend: "LOCATION_LIST" fetches locations with no callback,
     * "LOG_OUT" logs out again, and "ADD_RFID" resends the stored RFID. Any other type only closes
     * the dialog.
     */
    @Override
    public void showErrorMessage(String type, String title, String message) {

        if (!isFinishing()) {

            hideProgressBar();

            ChargeNetAlert.show(this, "Error", message, getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                dialog.dismiss();

                if (type.equals("LOCATION_LIST")) {

                    performLocationRequest(null);

                } else if (type.contentEquals("LOG_OUT")) {

                    performLogOutRequest();

                } else if (type.contentEquals("ADD_RFID")) {

                    performAddRFIDRequest();
                }

            }, (dialog, which) -> {

                dialog.dismiss();

            });
        }

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoginResponse(LoginResponse response) {

    }

    /**
     * On success, every stored preference is wiped and the Facebook login session is ended. The
     * login screen is then opened with a "TOKEN_EX_MSG" extra and this activity finishes. A failed
     * response changes nothing here.
     */
    @Override
    public void showLogOutResponse(BaseResponse response) {

        if (response.isSuccess()) {

            clearUserData();

            LoginManager.getInstance().logOut();

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("TOKEN_EX_MSG", "TOKEN_EX_MSG");
            startActivity(intent);

            finish();
        }

    }

    @Override
    public void showCreateAccountResponse(BaseResponse response) {

    }

    @Override
    public void showCheckUsernameResponse(BaseResponse response) {

    }

    @Override
    public void showResetPasswordResponse(BaseResponse response) {

    }

    @Override
    public void showChangePrimaryCardResponse(BaseResponse response) {

    }

    @Override
    public void showActivateUserResponse(BaseResponse response) {

    }

    @Override
    public void showResendPinResponse(BaseResponse response) {

    }

    @Override
    public void showCustomerResponse(CustomerResponse response) {

    }

    @Override
    public void showDuplicateEmailResponse(BaseResponse response) {

    }

    @Override
    public void showCheckEmailResponse(BaseResponse response) {

    }

    @Override
    public void showUpdateCustomerResponse(BaseResponse response) {

    }

    @Override
    public void showAddDeviceResponse(BaseResponse response) {

    }

    /**
     * On success, the RFID is stored and rfidCount is set to 1. Both values make checkRFID skip
     * its prompt on later launches.
     */
    @Override
    public void showAddRDIFResponse(BaseResponse response) {

        if (response.isSuccess()) {

            preferences.edit().putString("userRFID", rfid).apply();
            preferences.edit().putInt("rfidCount", 1).apply();
        }
    }

    @Override
    public void showGenieCardResponse(CardResponse response) {

    }

    @Override
    public void showGenieCardDeleteResponse(BaseResponse response) {

    }

    /**
     * An empty result keeps the previous list and does not call the listener. A non-empty result
     * replaces the contents in place and calls the listener without clearing it.
     */
    @Override
    public void showLocationResponse(List<ChargingLocation> chargingLocationList) {

        if (chargingLocationList.size() > 0) {

            locationList.clear();
            locationList.addAll(chargingLocationList);

            if (listener != null) {

                listener.onComplete();
            }
        }

    }

    /**
     * Only news items that are new, marked to be shown and still unseen (seen == 0) go into the
     * popup. When the popup callback runs, items from that set whose seen value is now 1 are sent
     * in a single update request. Items still at 0 are left out.
     */
    @Override
    public void showNewsResponse(NewsResponse newsResponse) {

        if (newsResponse.getNewsList() != null && newsResponse.getNewsList().size() > 0) {

            List<News> newList = new ArrayList<>();

            for (News news : newsResponse.getNewsList()) {

                if (news.is_new() && news.is_shown() && news.getSeen() == 0) {

                    newList.add(news);
                }
            }

            if (newList.size() > 0) {

                ChargeNetAlert.showPopUpAlert(this, newList, strings -> {

                    List<String> updateList = new ArrayList<>();

                    for (News news : newList) {

                        if (news.is_new() && news.is_shown() && news.getSeen() == 1) {

                            updateList.add(news.getNews_id());
                        }
                    }

                    if (updateList.size() > 0) {

                        // Joins the ids with commas and no trailing comma. For ids "a", "b" and
                        // "c", the loop adds "a," and "b,", and the last line adds "c", giving
                        // "a,b,c". A single id skips the loop.
                        String newsIds = "";

                        for (int i = 0; i < updateList.size() - 1; i++) {

                            newsIds += updateList.get(i) + ",";
                        }

                        newsIds += updateList.get(updateList.size() - 1);

                        performUpdateSeenRequest(newsIds, "1");
                    }

                });
            }
        }
    }

    @Override
    public void showUpdateSeenMultipleResponse(BaseResponse response) {

    }

    /**
     * Provider changes are ignored. getLocation looks up which providers are enabled each time it
     * runs.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Each presenter gets its own service over a different REST instance, plus a scheduler. The
     * view is attached before onCreate, and results come back through the view callbacks in this
     * class. Callers cast the stored Presenter to the specific interface they need.
     */
    public void initializeUserPresenter() {

        UserServiceImplementation userService = new UserServiceImplementation(ChargeNetService.getIdentityInstance());
        userPresenter = new UserPresenterImplementation(this, userService, new AppSchedular());
        userPresenter.attachView(this);
        userPresenter.onCreate();
    }

    /**
     * Builds the presenter that loads active charging points, whose results arrive in
     * showLocationResponse.
     */
    private void initializeLocationPresenter() {

        LocationServiceImplementation locationService = new LocationServiceImplementation(ChargeNetService.getTransactionInstance());
        locationPresenter = new LocationPresenterImplementation(this, locationService, new AppSchedular());
        locationPresenter.attachView(this);
        locationPresenter.onCreate();
    }

    /**
     * Builds the presenter for fetching news and marking it seen, whose results arrive in
     * showNewsResponse.
     */
    public void initializeNewsPresenter() {

        NewsServiceImplementation newsService = new NewsServiceImplementation(ChargeNetService.getNewsInstance());
        newsPresenter = new NewsPresenterImplementation(this, newsService, new AppSchedular());
        newsPresenter.attachView(this);
        newsPresenter.onCreate();
    }

    /**
     * When offline, an alert offers a retry that calls this method again. When online, the
     * progress overlay is shown and the presenter logs out. The activity must not be finishing, so
     * that no dialog is shown on a closing screen.
     */
    private void performLogOutRequest() {

        if (!isFinishing()) {

            if (!CommonUtils.getInstance().isNetworkConnected()) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                    dialog.dismiss();

                    performLogOutRequest();

                }, (dialog, which) -> {

                    dialog.dismiss();

                });

            } else {

                showProgressBar();

                ((UserPresenter) userPresenter).doLogOut();
            }
        }
    }

    /**
     * The timestamp is recorded before the connectivity check, so an offline attempt still updates
     * it. The listener is stored only on the online path. The offline retry captures the same
     * listener and passes it back in.
     */
    public void performLocationRequest(IOnCompletionListener listener) {

        lastUpdatedTime = DateFormat.format("yyyy-MM-dd hh:mm a", new Date()).toString();

        if (!isFinishing()) {

            if (!CommonUtils.getInstance().isNetworkConnected()) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                    dialog.dismiss();

                    performLocationRequest(listener);

                }, (dialog, which) -> {

                    dialog.dismiss();

                });

            } else {

                this.listener = listener;

                ((LocationPresenter) locationPresenter).getActiveChargingPointLocations();
            }
        }
    }

    /**
     * Registers the push user id stored by the OneSignal code. If none is stored, an empty string
     * is sent.
     */
    private void performAddDeviceRequest() {

        if (!isFinishing()) {

            if (!CommonUtils.getInstance().isNetworkConnected()) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                    performAddDeviceRequest();

                    dialog.dismiss();

                }, (dialog, which) -> {

                    dialog.dismiss();

                });

            } else {

                ((UserPresenter) userPresenter).doAddDeviceByUserId(preferences.getString("pushUserID", ""));
            }
        }
    }

    /**
     * Sends the rfid field as it stands. On an offline retry it is read again when the retry runs.
     */
    private void performAddRFIDRequest() {

        if (!isFinishing()) {

            if (!CommonUtils.getInstance().isNetworkConnected()) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                    performAddRFIDRequest();

                    dialog.dismiss();

                }, (dialog, which) -> {

                    dialog.dismiss();

                });

            } else {

                ((UserPresenter) userPresenter).doAddRFID(rfid);
            }
        }
    }

    /**
     * Fetches news. It runs at startup and again whenever a "NEWS" notification is opened.
     */
    private void performGetNewsRequest() {

        if (!isFinishing()) {

            if (!CommonUtils.getInstance().isNetworkConnected()) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                    performGetNewsRequest();

                    dialog.dismiss();

                }, (dialog, which) -> {

                    dialog.dismiss();

                });

            } else {

                ((NewsPresenter) newsPresenter).getNews();
            }
        }
    }

    /**
     * newsIds is a comma-joined list, as built in showNewsResponse, and value is the seen flag to
     * store. The offline retry resends the same arguments.
     */
    private void performUpdateSeenRequest(String newsIds, String value) {

        if (!isFinishing()) {

            if (!CommonUtils.getInstance().isNetworkConnected()) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel), (dialog, which) -> {

                    performUpdateSeenRequest(newsIds, value);

                    dialog.dismiss();

                }, (dialog, which) -> {

                    dialog.dismiss();

                });

            } else {

                ((NewsPresenter) newsPresenter).doUpdateSeenMultiple(newsIds, value);
            }
        }
    }

    /**
     * Registers this activity for permission and subscription changes and keeps the push
     * subscription when notifications are turned off. Any ids already known are stored, and a
     * known user id is registered with the backend. Ids that are not yet available arrive later
     * through onOSSubscriptionChanged.
     */
    private void oneSignalSetup() {

        OneSignal.addPermissionObserver(this);
        OneSignal.addSubscriptionObserver(this);
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false);

        OSDeviceState device = OneSignal.getDeviceState();

        String pushToken = device.getPushToken();
        String userId = device.getUserId();
        if (pushToken != null) {

            preferences.edit().putString("pushToken", pushToken).apply();
        }

        if (userId != null) {

            preferences.edit().putString("pushUserID", userId).apply();

            performAddDeviceRequest();
        }

        // Completing with the notification itself lets OneSignal display it while the app is in
        // the foreground.
        OneSignal.setNotificationWillShowInForegroundHandler(notificationReceivedEvent -> {

            notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());

        });

        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {

            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {

                onNotification(result.getNotification());
            }
        });
    }

    /**
     * Routes by the "type" and "subtype" fields of the additional data. CHARGING with START or
     * ABOUT TO STOP opens the charge tab, and STOP opens charge history. RELOAD opens the balance.
     * PROMOTIONS opens the promotions tab, and NEWS fetches news again. A notification without
     * data, or without a type, is ignored.
     */
    private void onNotification(OSNotification notification) {

        String title = notification.getTitle();
        String body = notification.getBody();

        JSONObject data = notification.getAdditionalData();

        if (data != null) {

            String type = data.optString("type", null);
            String subtype = data.optString("subtype", null);

            if (type != null) {

                if (type.equals("CHARGING")) {

                    if (subtype != null) {

                        // Subtype matching is exact and case-sensitive. An ERROR subtype is
                        // matched but does not navigate anywhere.
                        if (subtype.equals("START") || subtype.equals("ABOUT TO STOP")) {

                            navigateToCharge();

                        } else if (subtype.equals("STOP")) {

                            navigateToChargeHistory();

                        } else if (subtype.equals("ERROR")) {

                        }
                    }

                } else if (type.equals("RELOAD")) {

                    navigateToBalance();

                } else if (type.equals("PROMOTIONS")) {

                    // Both branches select the promotions tab. "Ongoing" is compared
                    // case-sensitively, and a missing subtype takes the else branch.
                    if (subtype != null && subtype.equals("Ongoing")) {

                        navigateToOngoingPromo();

                    } else {

                        navigateToSpotPromo();
                    }

                } else if (type.equals("NEWS")) {

                    performGetNewsRequest();
                }
            }
        }
    }

    /**
     * Reacts only when notifications go from enabled to disabled. It then offers to open the
     * general system settings screen.
     */
    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {

        if (stateChanges.getFrom().areNotificationsEnabled() && !stateChanges.getTo().areNotificationsEnabled()) {

            ChargeNetAlert.show(this, getString(R.string.notification_disable_title), getString(R.string.notification_disable_message), getString(R.string.settings), getString(R.string.cancel), (dialog, which) -> {

                dialog.dismiss();

                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);

            }, (dialog, which) -> {

                dialog.dismiss();

            });
        }
    }

    /**
     * Reacts only when the device goes from not subscribed to subscribed. It stores the new ids,
     * then registers the device.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {

        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {

            preferences.edit().putString("pushUserID", stateChanges.getTo().getUserId()).apply();
            preferences.edit().putString("pushToken", stateChanges.getTo().getPushToken()).apply();

            performAddDeviceRequest();
        }
    }

    /**
     * Picks a provider: network if enabled, otherwise GPS, otherwise none. For example, with
     * network off and GPS on, the provider is GPS. An exception from isProviderEnabled leaves both
     * flags false. With no provider, the settings check runs again. If neither fine nor coarse
     * permission is granted, fine permission is requested. Otherwise updates are registered and
     * the last known fix is read. That is followed by the rating check and a one-shot listener
     * call once a fix exists.
     */
    private void getLocation() {

        try {

            // The LocationManager comes from the application context, and it is kept in a field so
            // stopUsingGPS can remove this listener.
            locationManager = (LocationManager) BaseApplication.getBaseApplication().getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = false;
            boolean isNetworkEnabled = false;

            try {

                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            } catch (Exception e) {
                System.out.println(e);
            }

            String provider = LocationManager.NETWORK_PROVIDER;

            if (!isNetworkEnabled) {

                if (isGPSEnabled) {

                    provider = LocationManager.GPS_PROVIDER;

                } else {

                    provider = null;
                }
            }

            // With no enabled provider, the flow returns to the settings check, which can ask the
            // user to turn location on.
            if (provider == null) {

                requestDeviceLocationService(null);

            } else {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

                } else {

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (locationManager != null) {

                        mLocation = locationManager.getLastKnownLocation(provider);
                    }

                    // When no last known fix exists, GPS updates are registered as well, and the
                    // chosen provider is read again.
                    if (mLocation == null) {

                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                        if (locationManager != null) {

                            mLocation = locationManager.getLastKnownLocation(provider);
                        }
                    }

                    // The rating check runs on every pass through here, and it also stores the fix
                    // time for the next comparison.
                    rateTheAPP();

                    if (mLocation != null) {

                        if (listener != null) {

                            listener.onComplete();

                            listener = null;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the device location settings allow high accuracy location, asking the user to enable them if not.
     */
    public void requestDeviceLocationService(IOnCompletionListener listener) {

        // The high-accuracy request asks for a 10000 ms interval and 5000 ms as the fastest.
        // setAlwaysShow(true) asks Play services to show the enable-location dialog without a
        // "never" option. When the settings already fit, the permission step runs. When they need
        // a change, the resolution dialog is shown at most once per flag reset, and its result
        // returns through onActivityResult with code 3. Other status codes and resolution
        // exceptions are ignored.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build()).addOnCompleteListener(task -> {

            // The client was connected for this check only, so it is released once it ends.
            googleApiClient.disconnect();

            try {

                LocationSettingsResponse response = task.getResult(ApiException.class);

                findMyLocationWithLocationPermission();

            } catch (ApiException exception) {

                switch (exception.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {

                            if (!didRequestGoogleLocationPermission) {

                                didRequestGoogleLocationPermission = true;

                                ((ResolvableApiException) exception).startResolutionForResult(MainActivity.this, PERMISSIONS_REQUEST_ACCESS_LOCATION);
                            }

                        } catch (IntentSender.SendIntentException e) {

                        } catch (ClassCastException ee) {

                        }

                        break;
                }
            }
        });
    }

    /**
     * Fine permission is checked first and requested only once per activity instance. When fine is
     * granted but coarse is not, coarse is requested. Only when both are granted does getLocation
     * run. Nothing happens while the activity is finishing.
     */
    public void findMyLocationWithLocationPermission() {

        if (!isFinishing()) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                if (!isLocationAlertShown) {

                    isLocationAlertShown = true;

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                }

            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);

            } else {

                getLocation();
            }
        }
    }

    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void stopUsingGPS() {

        if (locationManager != null) {

            locationManager.removeUpdates(this);
        }
    }

    /**
     * The count goes up before the null check, so even a null callback stops onResume from
     * repeating the settings check. The listener is called once and then cleared.
     */
    @Override
    public void onLocationChanged(Location location) {

        mLocationUpdateCount++;

        if (location != null) {

            mLocation = location;

            if (listener != null) {

                listener.onComplete();

                listener = null;

            }
        }
    }

    /**
     * One instance is kept and reused. The shouldShowBalance preference is read into it and set
     * back to false, which makes it a one-shot flag: navigateToBalance sets it, and the next
     * selection of the home tab consumes it.
     */
    private Fragment getHomeFragment() {

        if (homeFragment == null) {

            homeFragment = new HomeFragment();
            homeFragment.setArguments(getIntent().getExtras());
        }

        homeFragment.shouldShowBalance = preferences.getBoolean("shouldShowBalance", false);

        preferences.edit().putBoolean("shouldShowBalance", false).apply();

        return homeFragment;
    }

    private Fragment getLocationFragment() {

        if (locationFragment == null) {

            locationFragment = new LocationFragment();
            locationFragment.setArguments(getIntent().getExtras());
        }

        return locationFragment;
    }

    /**
     * Keeps one instance. The charge-history flag is one-shot in the same way as the home
     * fragment's balance flag and is consumed on each selection of the charge tab.
     */
    private Fragment getChargeFragment() {

        if (chargeFragment == null) {

            chargeFragment = new ChargeFragment();
            chargeFragment.setArguments(getIntent().getExtras());
        }

        chargeFragment.shouldShowHistory = preferences.getBoolean("shouldShowChargeHistory", false);

        preferences.edit().putBoolean("shouldShowChargeHistory", false).apply();

        return chargeFragment;
    }

    private Fragment getPromotionFragment() {

        if (promotionFragment == null) {

            promotionFragment = new PromotionFragment();
            promotionFragment.setArguments(getIntent().getExtras());
        }

        return promotionFragment;
    }

    private Fragment getTopUpFragment() {

        if (topUpFragment == null) {

            topUpFragment = new TopUpFragment();
            topUpFragment.setArguments(getIntent().getExtras());
        }

        return topUpFragment;
    }

    /**
     * A new page is built on every call, so each tap adds another instance to the back stack.
     */
    private Fragment getPrivacyPolicyFragment() {

        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();

        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }

    private Fragment getTermsCondFragment() {

        TermsConditionsFragment fragment = new TermsConditionsFragment();

        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }

    /**
     * Replaces whatever is in the container. commitAllowingStateLoss lets the commit happen even
     * after the state has been saved, for example from a notification callback. A null fragment or
     * a destroyed manager is skipped.
     */
    private void initFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragment != null && fragmentManager != null && !fragmentManager.isDestroyed()) {

            fragmentManager.beginTransaction().replace(R.id.basic_fragment, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Adds over the current content instead of replacing it, and records the transaction under the
     * tag so Back pops it.
     */
    public void addFragment(Fragment fragment, String tag) {

        if (fragment == null) {

            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.basic_fragment, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes every stored key, including the push ids, the RFID state, the last rating time and
     * the tab flags.
     */
    public void clearUserData() {

        preferences.edit().clear().apply();
    }

    /**
     * A null number is ignored, and an invalid one shows a warning. A valid number is saved first.
     * Without CALL_PHONE permission, an alert offers the settings screen, and returning from it
     * retries through onActivityResult. With the permission, the number is dialed directly with
     * ACTION_CALL.
     */
    public void call(String phoneNumber) {

        if (phoneNumber != null) {

            if (!ChargeNetValidator.getInstance().isValidPhoneNumber(phoneNumber)) {

                ChargeNetAlert.show(this, getString(R.string.warning), getString(R.string.invalid_phone_number));

            } else {

                this.phoneNumber = phoneNumber;

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ChargeNetAlert.show(this, getString(R.string.call_service_alert_title), getString(R.string.call_service_alert_message), getString(R.string.settings), getString(R.string.cancel), (dialog, which) -> {

                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, SETTINGS_ACTIVITY);
                    }, (dialog, which) -> dialog.dismiss());

                } else {


                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                }
            }
        }
    }

    /**
     * Compares the fix time with the stored lastRatedTime, both in milliseconds. Whole days come
     * from integer division by 86400000, so 8.5 days gives 8 and a prompt appears, while 7.9 days
     * gives 7 and no prompt appears. On the first run, only the value is stored. The stored value
     * is overwritten on every call, so the gap is measured between consecutive calls. Parse errors
     * are swallowed.
     */
    public void rateTheAPP() {

        if (mLocation != null) {

            try {

                long locationDate = mLocation.getTime();

                String lastRatedTime = preferences.getString("lastRatedTime", "");

                if (!lastRatedTime.isEmpty()) {

                    long diff = locationDate - Long.parseLong(lastRatedTime);

                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    if (diffDays > 7) {

                        ChargeNetAlert.showRateAppAlert(this, (dialog, which) -> {

                            // The market: scheme opens this package's store listing.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());

                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        });
                    }
                }

                preferences.edit().putString("lastRatedTime", "" + locationDate).apply();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Prompts only when no RFID is stored and rfidCount is still 0. Cancelling sets the count to
     * 1, so the prompt does not come back. Entering a value sends the first string from the alert
     * as the RFID.
     */
    private void checkRFID() {

        if (preferences.getString("userRFID", "").equalsIgnoreCase("")) {

            if (preferences.getInt("rfidCount", 0) == 0) {

                ChargeNetAlert.showRFIDAlert(this, strings -> {

                    rfid = strings[0];

                    performAddRFIDRequest();

                }, (dialog, which) -> {

                    preferences.edit().putInt("rfidCount", 1).apply();

                    dialog.dismiss();

                });
            }
        }
    }

    /**
     * The tab change goes through onNavigationItemSelected, so it is refused while the menu is
     * open or the profile has unsaved edits.
     */
    private void navigateToCharge() {

        index = 2;

        bottomNavigationView.setSelectedItemId(R.id.action_charge);
    }

    /**
     * The flag is set both on any existing fragment and in preferences. commit writes
     * synchronously, so getChargeFragment reads true. If the charge tab is already checked, the
     * empty reselect handler receives the selection and the stored flag waits for the next time
     * the tab is selected.
     */
    private void navigateToChargeHistory() {

        index = 2;

        if (chargeFragment != null) {

            chargeFragment.shouldShowHistory = true;
        }

        if (preferences.edit().putBoolean("shouldShowChargeHistory", true).commit()) {

            bottomNavigationView.setSelectedItemId(R.id.action_charge);
        }
    }

    /**
     * Selects the promotions tab, exactly as navigateToSpotPromo does.
     */
    private void navigateToOngoingPromo() {

        index = 3;

        bottomNavigationView.setSelectedItemId(R.id.action_promotions);
    }

    private void navigateToSpotPromo() {

        index = 3;

        bottomNavigationView.setSelectedItemId(R.id.action_promotions);
    }

    /**
     * Uses the same one-shot flag pattern as navigateToChargeHistory, with the home fragment's
     * balance flag.
     */
    private void navigateToBalance() {

        index = 0;


        if (homeFragment != null) {

            homeFragment.shouldShowBalance = true;
        }

        if (preferences.edit().putBoolean("shouldShowBalance", true).commit()) {

            bottomNavigationView.setSelectedItemId(R.id.action_home);
        }
    }

    /**
     * Public entry point that selects the top-up tab, subject to the same navigation guards.
     */
    public void navigateToTopUp() {

        index = 4;

        bottomNavigationView.setSelectedItemId(R.id.action_top_up);
    }
}
