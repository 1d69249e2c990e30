/*
 * Runs one live charging session screen over MQTT. When the page becomes visible, setUpUI builds a
 * new client and connect subscribes to the charge point's reply topic. swapViews then either shows
 * the stop-option picker or starts the session, and initCharging publishes a JSON start command.
 * Incoming messages go through onDataArrived, which filters them by command, user and state and
 * posts wave and label updates to the main thread; a completion state shows a rating dialog whose
 * result goes through the presenter. setUpUI must run first because it sets the client,
 * chargePointId and preferences that every later step reads.
 */
package com.mimenix.chargenet.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gelitenight.waveview.library.WaveView;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.ChargingServiceImplementation;
import com.mimenix.chargenet.lib.waveview.WaveHelper;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenter;
import com.mimenix.chargenet.mvp.presenters.ChargingPresenterImplementation;
import com.mimenix.chargenet.mvp.views.ChargingView;
import com.mimenix.chargenet.ui.adapter.ChargePageAdapter;
import com.mimenix.chargenet.ui.helper.SocketHelper.HeartbeatMessage;
import com.mimenix.chargenet.ui.helper.SocketHelper.JSONConverter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the view callbacks overridden here, only the error and rating ones do any work; the others
 * are left empty.
 */
public class CurrentChargeFragment extends BaseFragment implements ChargingView {

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.option_view)
    LinearLayout optionView;

    @BindView(R.id.current_charge_view)
    RelativeLayout currentChargeView;

    @BindView(R.id.battery_view)
    RelativeLayout batteryView;

    @BindView(R.id.wave)
    WaveView waveView;

    @BindView(R.id.txt_currently_at)
    TextView txtCurrent;

    @BindView(R.id.txt_eta)
    TextView txtETA;

    @BindView(R.id.txt_cost)
    TextView txtCost;

    @BindView(R.id.txt_charging_to)
    TextView txtChargingTo;

    @BindView(R.id.txt_account_balance)
    TextView txtAccountBalance;

    @BindView(R.id.txt_percentage)
    TextView txtPercentage;

    @BindView(R.id.txt_connecting)
    TextView txtConnecting;

    @BindView(R.id.connecting_view)
    RelativeLayout connectingView;

    @BindView(R.id.btn_connect_charger)
    Button btnConnectCharger;

    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    /**
     * Created on the first state "8" update while the wave is not showing, so it stays null until
     * then and each use checks for null.
     */
    private WaveHelper mWaveHelper;

    /**
     * Set from the completion dialog and kept, so a "RATING" error retry resends the same value.
     */
    private int rating;
    /**
     * Refreshed from each accepted heartbeat; performRatingRequest does nothing while it is still
     * null.
     */
    private String transactionId;
    /**
     * Set when a state "11" message arrives; from then on onDataArrived ignores every message for
     * the life of this fragment instance.
     */
    private boolean isChargeCompleted;

    private boolean isStopping;
    /**
     * Replaced on each setUpUI and nulled by disconnect; connect, publish and subscribe all skip
     * their work when it is null.
     */
    private MqttAndroidClient client;
    private IMqttToken token;
    private IMqttToken subToken;
    private String responceTopic;
    /**
     * Taken from the parent in setUpUI. Replies are subscribed on "/" plus this id, while start
     * commands are published to the bare id.
     */
    private String chargePointId;
    private String iotTopic;

    private ChargePageAdapter pageAdapter;
    /**
     * Must be set before the page becomes visible, because setUpUI reads the charge point id from
     * it without a null check; it also supplies the charger type and the shouldInitiate flag.
     */
    private ChargeFragment parentFragment;

    private Socket mNSPSocket;
    /**
     * Holds at most one polling schedule; getChargingData cancels the previous timer and onDestroy
     * cancels the current one.
     */
    private Timer timer;
    private boolean isChargingStarted;

    /**
     * Set by onPause, so onResume refreshes the parent only when returning from a pause, not on
     * the first resume.
     */
    private boolean isPaused;
    /**
     * Stop-option code, one of "opt_15", "opt_30", "opt_80" or "opt_90", or empty. It is chosen in
     * the picker or recovered from a heartbeat's stop condition, and it drives the "charging to"
     * label.
     */
    private String option;

    private String clientId;
    /**
     * Loaded in setUpUI; initCharging and onDataArrived read the stored "userID" and "userRFID"
     * from it.
     */
    private SharedPreferences preferences;

    public CurrentChargeFragment() {
        // Required empty public constructor
    }

    public void setPageAdapter(ChargePageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    /**
     * Must be called before the fragment is shown; see the parentFragment field.
     */
    public void setParentFragment(ChargeFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_charge, container, false);
        // The bound view fields are usable only after this bind, so setUpUI also requires
        // getView() to be non-null.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Page visibility arrives through setMenuVisibility. The flag must be stored before
        // setUpUI runs, because setUpUI checks it.
        isViewVisible = visible;

        if (visible) {
            setUpUI();
        }
    }

    @Override
    protected void initializePresenter() {
        // Without an attached activity no presenter is built, and performRatingRequest then skips
        // the request.
        if (mainActivity != null) {
            ChargingServiceImplementation service = new ChargingServiceImplementation(ChargeNetService.getTransactionInstance());
            presenter = new ChargingPresenterImplementation(mainActivity, service, new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();
        }
    }

    @Override
    protected void setUpToolBar() {
        // Not needed
    }

    @Override
    protected void setUpUI() {
        // All four conditions are needed, because the body reads the activity, resources and bound
        // views.
        if (mainActivity != null && isAdded() && isViewVisible && getView() != null) {
            // The client of an earlier showing is released before a new one connects.
            disconnect();
            // A fresh random client id is used on each showing; together with the clean session
            // set in connect, the broker keeps no session between showings.
            clientId = MqttClient.generateClientId();
            // The broker URI can be overridden by the "chargenet.mqtt.uri" system property.
            // AUTO_ACK makes the client acknowledge incoming messages itself.
            client = new MqttAndroidClient(mainActivity.getApplicationContext(),
                    System.getProperty("chargenet.mqtt.uri", "tcp://mqtt-broker.example:1884"), clientId, Ack.AUTO_ACK);

            // Google analytics
            setUpGoogleAnalytics();

            waveView.setBorder(0, ResourcesCompat.getColor(getResources(), R.color.transparent_color, null));
            waveView.setShapeType(WaveView.ShapeType.SQUARE);
            // Blue is the in-progress colour pair; updateCurrentChargeUI restores it when the
            // animation restarts and switches to green on completion.
            setWaveColors(R.color.colorLightBlue, R.color.colorBlue);

            isStopping = false;

            // Read before connect, since the subscribe topic and the message filter in connect's
            // callbacks both use it.
            chargePointId = parentFragment.getChargePointId();

            iotTopic = getString(R.string.iot_topic, chargePointId);

            btnBack.setVisibility(View.INVISIBLE);

            // Must be loaded before connect, because the start command and the user check on
            // incoming messages read it.
            preferences = mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE);

            // The picker stays hidden until swapViews, run after a successful connection, decides
            // whether the user must pick a stop option.
            optionView.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            connect();
        }
    }

    @Override
    public void showStartChargingResponse(StartChargingResponse transactionResponse) {
        // Not needed
    }

    @Override
    public void showStopChargingResponse(BaseResponse baseResponse) {
        // Not needed
    }

    @Override
    public void showOngoingChargingResponse(OngoingChargeResponse ongoingChargeResponse) {
        // Not needed
    }

    @Override
    public void showTransactionsResponse(TransactionListResponse transactionListResponse) {
        // Not needed
    }

    @Override
    public void showChargePointStatus(ChargePointStatusResponse chargePointStatusResponse) {
        // Not needed
    }

    @Override
    public void showSetFavouriteResponse(BaseResponse baseResponse) {
        // Not needed
    }

    @Override
    protected void updateUI() {
        // Not needed
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopping = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopping = true;

        // Releasing the client here means no messages are handled while the page is stopped;
        // setUpUI builds a new client when the page is shown again.
        disconnect();
        // Hidden until setUpUI makes it visible on the next showing.
        scrollView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the polling task from running on after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isPaused){
            if (parentFragment != null) {
                parentFragment.updateUI();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void enableView() {
        // Not needed
    }

    @Override
    public void disableView() {
        // Not needed
    }

    @Override
    public void showMessage(String message) {
        // Not needed
    }

    @Override
    public void showErrorMessage(String tag, String title, String message) {
        // The progress bar is cleared before the dialog, whatever the error.
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, title,
                    message, getString(R.string.try_again),
                    getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                // Only the "RATING" tag makes "try again" repeat a request; for
                                // any other tag both buttons just dismiss. The tag must not be
                                // null.
                                if (tag.equals("RATING")) {
                                    performRatingRequest();
                                }
                            },

                    (dialog, which) -> dialog.dismiss());
        }
    }

    private void setUpGoogleAnalytics() {
        if (mainActivity != null && isAdded()) {
            // Send screen name for google analytics
            BaseApplication applicationInstance = (BaseApplication) mainActivity.getApplication();
            Tracker tracker = applicationInstance.getDefaultTracker();

            tracker.setScreenName("GOOGLE_TRACKING_ANDROID_CURRENT_CHARGE");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Called from the MQTT connect success callback, so the view work is posted to the main
     * looper. A fast charger that should initiate shows the picker, and the start then waits for
     * onSelectOption. Otherwise the start command goes out at once with an empty option, or, when
     * not initiating, the state is polled instead. For example, a charger that is not fast and
     * should initiate calls initCharging("").
     */
    public void swapViews() {
        if (mainActivity != null && isAdded()) {
            Handler handler = new Handler(mainActivity.getMainLooper());
            handler.post(() -> {

                if (parentFragment.isFastCharger() && parentFragment.shouldInitiate) {
                    optionView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                } else {
                    optionView.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.VISIBLE);

                    // Initiate charging
                    if (parentFragment.shouldInitiate) {
                        initCharging("");
                    } else {
                        getChargingData();
                    }
                }

                if (mainActivity != null) {
                    // The text change is queued behind the current runnable and rechecks isAdded,
                    // since getString needs an attached fragment.
                    Handler handlerMain = new Handler(mainActivity.getMainLooper());
                    handlerMain.post(() -> {
                        if (isAdded()) {
                            txtConnecting.setText(getString(R.string.getting_ready_message));
                        }
                    });
                }
            });
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // Leaving the page is done by making the adapter drop the current-charge page.
        resetAdapter();
    }

    @OnClick({R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4})
    public void onSelectOption(CardView selectedOption) {

        // Each option card maps to a fixed code; any other id gives an empty option, which is sent
        // as is.
        switch (selectedOption.getId()) {

            case R.id.option_1:
                option = "opt_15";
                break;

            case R.id.option_2:
                option = "opt_30";
                break;

            case R.id.option_3:
                option = "opt_80";
                break;

            case R.id.option_4:
                option = "opt_90";
                break;

            default:
                option = "";
                break;
        }

        // The picker is hidden and the charging view shown before the start command is published.
        optionView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        initCharging(option);
    }

    @OnClick(R.id.btn_connect_charger)
    public void onConnectToCharger() {
        // Retries with the existing client. After onStop has run disconnect the client is null, so
        // connect does nothing until setUpUI runs again.
        btnConnectCharger.setVisibility(View.INVISIBLE);
        connectingView.setVisibility(View.VISIBLE);
        connect();
    }

    private void resetAdapter() {
        // pageAdapter must have been set through setPageAdapter.
        pageAdapter.shouldShowCurrentCharge = false;
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a transaction id, so it works only after at least one accepted heartbeat. When
     * offline, the alert's retry calls this method again; when online, the presenter's answer
     * arrives in showRatingResponse, or in showErrorMessage with the "RATING" tag.
     */
    private void performRatingRequest() {
        if (mainActivity != null && isAdded() && transactionId != null) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning),
                        getString(R.string.internet_connection_lost), getString(R.string.try_again),
                        getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                            performRatingRequest();
                        },

                        (dialog, which) -> dialog.dismiss());

            } else if(presenter != null) {
                showProgressBar();
                ((ChargingPresenter) presenter).doRating(transactionId, rating);
            }
        }
    }

    @Override
    public void showRatingResponse(BaseResponse baseResponse) {
        hideProgressBar();

        // Only a successful response shows a toast; a failed one is silent here.
        if (baseResponse.isSuccess()) {
            if (mainActivity != null) {
                Toast.makeText(mainActivity, getString(R.string.rating_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setWaveColors(int firstColor, int secondColor) {
        // The colour resource ids are resolved to colour ints before the wave takes them.
        waveView.setWaveColor(ResourcesCompat.getColor(getResources(), firstColor, null),
                ResourcesCompat.getColor(getResources(), secondColor, null));
    }

    /**
     * Builds the JSON start command. userReferenceID is the stored RFID when it is non-empty and
     * the stored user id otherwise; for example, with an RFID of "ABC" stored, the command carries
     * "ABC".
     */
    private void initCharging(String option) {
        responceTopic = chargePointId + "|" + option;
        JSONObject startCommand = new JSONObject();
        try {
            startCommand.put("command", "start");
            if(preferences.getString("userRFID","").isEmpty()) {
                startCommand.put("userReferenceID", preferences.getString("userID", ""));
            } else {
                startCommand.put("userReferenceID", preferences.getString("userRFID", ""));
            }
            startCommand.put("chargePointReferenceID", chargePointId);
            startCommand.put("option", option);

        } catch (JSONException e) {
             // Do nothing
        }

        // With no client the command is silently dropped inside publish.
        publish(client, startCommand.toString(), chargePointId);
    }

    public void connect() {
        try {
            MqttConnectOptions options = new MqttConnectOptions();
            // MQTT 3.1, a clean session and a 20-second keep-alive are used for each connection.
            options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
            options.setCleanSession(true);
            options.setKeepAliveInterval(20);

            if (client != null) {
                // The connection is asynchronous; the result arrives in the action callback set
                // below.
                token = client.connect(options);
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        // The reply subscription is requested before swapViews can publish a start
                        // command.
                        subscribe(client, "/" + chargePointId);
                        swapViews();

                        // The message callback is installed only after the connection succeeds.
                        client.setCallback(new MqttCallback() {
                            @Override
                            public void connectionLost(Throwable cause) {
                                // Lost connections and failed connects show the same alert, whose
                                // retry calls connect again with the current client.
                                if (isAdded()) {
                                    ChargeNetAlert.show(mainActivity, getString(R.string.warning),
                                            getString(R.string.internet_connection_lost), getString(R.string.try_again),
                                            getString(R.string.cancel), (dialog, which) -> {
                                                        dialog.dismiss();
                                                        connect();
                                                    },

                                            (dialog, which) -> dialog.dismiss());
                                }
                            }

                            @Override
                            public void messageArrived(String topic, MqttMessage message) throws Exception {
                                // Only messages on the reply topic are handled, and only while an
                                // activity is attached.
                                if (topic.equals("/" + chargePointId) && mainActivity != null) {
                                    onDataArrived(message.toString());
                                }
                            }

                            @Override
                            public void deliveryComplete(IMqttDeliveryToken token) {
                                // Do nothing
                            }
                        });
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        if (isAdded()) {
                            ChargeNetAlert.show(mainActivity, getString(R.string.warning),
                                    getString(R.string.internet_connection_lost), getString(R.string.try_again),
                                    getString(R.string.cancel), (dialog, which) -> {
                                        dialog.dismiss();
                                        connect();
                                    },

                                    (dialog, which) -> dialog.dismiss());
                        }
                    }
                });
            }
        } catch (IllegalStateException ex) {
           // Do nothing
        }
    }

    public void publish(MqttAndroidClient client, String publishMessage, String topic) {
        try {
            // The payload is sent as UTF-8 bytes at QoS 2, the MQTT exactly-once level.
            byte[] encodedPayload = publishMessage.getBytes("UTF-8");
            MqttMessage message = new MqttMessage(encodedPayload);
            message.setQos(2);
            if (client != null) {
                client.publish(topic, message);
            }
        } catch (UnsupportedEncodingException e) {
            // Do nothing
        }
    }

    public void subscribe(MqttAndroidClient client, final String topic) {
        if (client != null) {
            try {
                // Subscribes at QoS 2. A failed subscription is ignored, so no reply messages
                // arrive and nothing reports it.
                subToken = client.subscribe(topic, 2);
                subToken.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        // Do nothing
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        // Do nothing
                    }
                });
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Runs on the MQTT callback, and bound views are changed through posts to the main looper.
     * States "8", "10" and "11" update the display, state "6" shows the insufficient-balance
     * alert, and any other state is ignored.
     */
    public void onDataArrived(String jsonMessage) {

        HeartbeatMessage heartbeatMessage = new JSONConverter()
                .getMQTTMessage(jsonMessage);

        // Messages without a command, and every message after completion, are dropped.
        if (heartbeatMessage.getCommand() != null && !isChargeCompleted) {
            if (heartbeatMessage.getCommand().equalsIgnoreCase("heartBeat") ||
                    heartbeatMessage.getCommand().equalsIgnoreCase("started")) {

                if (heartbeatMessage.getUserID() != null) {
                    // Only messages whose user id equals the stored "userID" are handled.
                    if (heartbeatMessage.getUserID()
                            .contentEquals(preferences.getString("userID", ""))) {

                        if (heartbeatMessage.getState().equalsIgnoreCase("8") ||
                                heartbeatMessage.getState().equalsIgnoreCase("10") ||
                                heartbeatMessage.getState().equalsIgnoreCase("11")) {

                            if (mainActivity != null) {
                                Handler connectingHandler = new Handler(mainActivity.getMainLooper());
                                connectingHandler.post(() -> {
                                    connectingView.setVisibility(View.GONE);
                                    batteryView.setVisibility(View.VISIBLE);
                                });

                            }

                            // -1 means no level is known, and updateCurrentChargeUI then leaves
                            // the wave level unchanged.
                            int chargePercentage = -1;
                            String chargingStatus = "";

                            // Kept even when the message has no ticker, so a later rating can use
                            // it.
                            transactionId = heartbeatMessage.getTransactionID();

                            // Time, cost, balance and status are rendered only when the message
                            // carries a ticker.
                            if (heartbeatMessage.getTicker() != null) {

                                String chargeTime = heartbeatMessage.getChargeTime();
                                String chargeCost = heartbeatMessage.getChargeAmount();
                                String accountBalance = heartbeatMessage.getUserBalance();
                                String status = "";
                                String chargeTo = "";

                                // When no option was picked here, the option is recovered from the
                                // stop condition. For example, "80" becomes "opt_80", which gives
                                // the "to" prefix with the opt_3 text; any other value leaves the
                                // option unset and no label is shown.
                                if (option == null || option.isEmpty()) {

                                    switch (heartbeatMessage.getStopCondition()) {
                                        case "15":
                                            option = "opt_15";
                                            break;

                                        case "30":
                                            option = "opt_30";
                                            break;

                                        case "80":
                                            option = "opt_80";
                                            break;

                                        case "90":
                                            option = "opt_90";
                                            break;
                                    }
                                }

                                // Stop option is set
                                if (option != null && !option.isEmpty()) {
                                    // "opt_15" and "opt_30" use the "for" prefix, while the other
                                    // two codes use the "to" prefix.
                                    if (option.equals("opt_15") || option.equals("opt_30")) {
                                        String prefix = getString(R.string.txt_for);
                                        if (option.equals("opt_15")) {
                                            chargeTo = getString(R.string.charging_to, prefix, getString(R.string.opt_1));

                                        } else {
                                            chargeTo = getString(R.string.charging_to, prefix, getString(R.string.opt_2));
                                        }

                                    } else {
                                        String prefix = getString(R.string.txt_to);
                                        if (option.equals("opt_80")) {
                                            chargeTo = getString(R.string.charging_to, prefix, getString(R.string.opt_3));

                                        } else {
                                            chargeTo = getString(R.string.charging_to, prefix, getString(R.string.opt_4));
                                        }
                                    }
                                }

                                // Charging started
                                if (heartbeatMessage.getState().equalsIgnoreCase("8")) {

                                    // Get completion status
                                    if (heartbeatMessage.getSoc() != null && !heartbeatMessage.getSoc().isEmpty()) {
                                        // For example, a SoC of "42" shows as a percentage and
                                        // later sets the wave level to 0.42. Without a SoC, the
                                        // delivered energy is shown and the level is left
                                        // unchanged.
                                        chargePercentage = Integer.parseInt(heartbeatMessage.getSoc());
                                        chargingStatus = getString(R.string.txt_percentage, heartbeatMessage.getSoc());
                                        status = getString(R.string.currently_at);

                                    } else {
                                        chargingStatus = getString(R.string.txt_energy_delivered, heartbeatMessage.getEnergyCalc());
                                        status = getString(R.string.energy_delivered);
                                    }

                                } else if (heartbeatMessage.getCommand().equalsIgnoreCase("started")) {
                                    // A "started" command in a state other than "8" only changes
                                    // the connecting text.
                                    txtConnecting.setText(getString(R.string.connecting_message));
                                }

                                // State "10" matches neither branch, so it sends an empty status
                                // and percentage; the percentage labels are then hidden, while
                                // time, cost, balance and the "charging to" label still update.
                                if (heartbeatMessage.getState().equalsIgnoreCase("11")) {
                                    // The flag is set before the update is posted, so that
                                    // update's runnable takes its completion path.
                                    isChargeCompleted = true;

                                    // Get completion status
                                    if (heartbeatMessage.getSoc() != null && !heartbeatMessage.getSoc().isEmpty()) {
                                        chargePercentage = Integer.parseInt(heartbeatMessage.getSoc());

                                        if (parentFragment.isFastCharger()) {
                                            chargingStatus = getString(R.string.txt_percentage, heartbeatMessage.getSoc());
                                        } else {
                                            chargingStatus = getString(R.string.txt_energy_delivered, heartbeatMessage.getEnergyCalc());
                                        }

                                    } else {
                                        // With no SoC the level is forced to 100, a full wave.
                                        chargePercentage = 100;
                                        chargingStatus = getString(R.string.txt_energy_delivered, heartbeatMessage.getEnergyCalc());
                                    }
                                    status = getString(R.string.charge_complete);
                                }

                                // Update UI
                                updateCurrentChargeUI(chargePercentage,
                                        chargingStatus,
                                        getString(R.string.txt_time, chargeTime),
                                        getString(R.string.value_total_cost, chargeCost),
                                        chargeTo,
                                        getString(R.string.account_balance, accountBalance),
                                        status, heartbeatMessage.getState());
                            }

                            // Cannot initiate charge
                        } else if (heartbeatMessage.getState().equalsIgnoreCase("6")) {
                            // The "top up" button moves to the top-up screen, and cancel only
                            // dismisses the alert.
                            ChargeNetAlert.show(mainActivity, getString(R.string.insufficient_balance),
                                    heartbeatMessage.getTransactionMessage(), getString(R.string.top_up),
                                    getString(R.string.cancel), (dialog, which) -> {

                                        // Navigate to top up
                                        if (mainActivity != null) {
                                            mainActivity.navigateToTopUp();
                                        }

                                    },

                                    (dialog, which) -> dialog.dismiss());
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one update to the main looper, so getContext() must be non-null when this is called.
     */
    private void updateCurrentChargeUI(int progress, String percentage, String eta,
                                       String cost, String chargeTo, String accountBalance,
                                       String currentTitle, String state) {

        final Handler handler = new Handler(getContext().getMainLooper());
        final Runnable runnable = () -> {
            // A heartbeat posted just before the page was left finds it detached.
            if (!isAdded()) {
                return;
            }
            bottomView.setVisibility(View.VISIBLE);

            if (state.equalsIgnoreCase("8")) {
                // The animation starts on the first state "8" update: a fast charger gets a
                // progress animation, and any other charger an infinite one.
                if (!waveView.isShowWave()) {
                    if (parentFragment.isFastCharger()) {
                        mWaveHelper = new WaveHelper(waveView, WaveHelper.WaveAnimationType.ProgressAnimation);
                    } else {
                        mWaveHelper = new WaveHelper(waveView, WaveHelper.WaveAnimationType.InfiniteAnimation);
                    }
                    mWaveHelper.start();
                }
            }

            // An animation cancelled earlier is restarted with the blue colours restored.
            if (mWaveHelper != null && mWaveHelper.isCanceled()) {
                setWaveColors(R.color.colorLightBlue, R.color.colorBlue);
                mWaveHelper.start();
            }

            updateTextUI(percentage, eta, cost, chargeTo, accountBalance, currentTitle);
            // The level ratio is the progress divided by 100; for example, 42 gives 0.42, and -1
            // is skipped.
            if (progress > -1) {
                waveView.setWaterLevelRatio(progress * 0.01f);
            }

            // The completion work is posted as a further runnable, so it runs after this update.
            // Since only the state "11" message reaches this path, with later messages dropped,
            // the complete alert shows at most once per fragment.
            if (isChargeCompleted) {
                handler.post(() -> {
                    // Chargers that are not fast are shown full, because they may report no SoC.
                    if (!parentFragment.isFastCharger()) {
                        waveView.setWaterLevelRatio(1f);
                    }

                    if (mWaveHelper != null) {
                        mWaveHelper.cancel();
                    }

                    setWaveColors(R.color.colorBatteryFullGreen, R.color.colorBatteryFullGreen);
                    showCompleteAlert();
                });
            }
        };

        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    private void updateTextUI(String percentage, String eta, String cost, String chargeTo, String accountBalance, String currentTitle) {
        // An empty percentage hides both the value and its title.
        if (percentage.isEmpty()) {
            txtCurrent.setVisibility(View.INVISIBLE);
            txtPercentage.setVisibility(View.INVISIBLE);
        } else {
            txtCurrent.setVisibility(View.VISIBLE);
            txtPercentage.setVisibility(View.VISIBLE);
            txtPercentage.setText(percentage);
            txtCurrent.setText(currentTitle);
        }

        // Update labels

        bottomView.setVisibility(View.VISIBLE);
        txtETA.setText(eta);
        txtCost.setText(cost);

        // GONE collapses the label's space when no stop option is known.
        if (chargeTo == null || chargeTo.isEmpty()) {
            txtChargingTo.setVisibility(View.GONE);

        } else {
            txtChargingTo.setVisibility(View.VISIBLE);
            txtChargingTo.setText(chargeTo);
        }

        txtAccountBalance.setText(accountBalance);
    }

    private void showCompleteAlert() {
        if (mainActivity != null && isAdded()) {

            // The back button appears only on completion, giving the user a way to leave the page.
            btnBack.setVisibility(View.VISIBLE);

            ChargeNetAlert.showChargeCompleteAlert(mainActivity, ratings -> {
                        try {
                            // The first entry of the dialog's ratings becomes the rating; if it
                            // fails to parse, the exception is swallowed and no request is sent.
                            rating = Integer.parseInt(ratings[0]);
                            performRatingRequest();

                        } catch (Exception exp) {
                            // Do nothing
                        }
                    },

                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Polls every 60,000 ms, starting at once, on the timer's own thread. The emit happens only
     * while the activity is attached, the fragment is added and a socket exists. A cancelled Timer
     * cannot be reused, so a new one replaces it and only one schedule runs at a time.
     */
    private void getChargingData() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mainActivity != null && isAdded() &&
                        mNSPSocket != null) {

                    mNSPSocket.emit("socketUserGetState", new JSONConverter()
                            .getStartMessage(mainActivity, "sendHeartBeat", chargePointId, ""));
                }
            }
        };

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(task, 0, 60000);
    }

    /**
     * Releases the client's resources, then closes it and nulls the field. Later calls do nothing
     * until setUpUI creates a new client.
     */
    public void disconnect() {
        if(client != null) {
            client.unregisterResources();
            client.close();
            client = null;
        }
    }
}
