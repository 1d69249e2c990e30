/*
 * Loads the user's cards through the user presenter into a list backing a RecyclerView, and sends
 * remove or make-primary requests when a row reports an action. Every request goes through
 * performRequest, which needs the fragment attached, a presenter and a network before it shows
 * progress and sends. Each result callback hides the progress: the load callback refills the list
 * and notifies the adapter, while the remove and primary callbacks load the list again. Errors
 * offer Try again, which also reloads the list.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.UserServiceImplementation;
import com.mimenix.chargenet.dto.CreditCard;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.UserPresenter;
import com.mimenix.chargenet.mvp.presenters.UserPresenterImplementation;
import com.mimenix.chargenet.mvp.views.UserView;
import com.mimenix.chargenet.ui.adapter.CreditCardListRecyclerAdapter;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.ui.util.IOnClickListner;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's payment cards, opened over the profile. A card can be removed or made the primary
 * one; after either the list is loaded again.
 */
public class CreditCardFragment extends BaseFragment implements UserView, IOnClickListner {

    private RecyclerView cardList;
    private CreditCardListRecyclerAdapter cardListAdapter;
    /**
     * The adapter is given this list, and showGenieCardResponse refills it in place before
     * notifying the adapter.
     */
    private final List<CreditCard> cards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the container adds it.
        View view = inflater.inflate(R.layout.fragment_credit_card, container, false);
        cardList = view.findViewById(R.id.card_list);
        view.findViewById(R.id.btn_back).setOnClickListener(v -> onBack());
        return view;
    }

    @Override
    protected void initializePresenter() {
        // A presenter is made only when the host is MainActivity; otherwise it stays null and
        // performRequest skips every request.
        if (mainActivity != null) {
            presenter = new UserPresenterImplementation(mainActivity,
                    new UserServiceImplementation(ChargeNetService.getIdentityInstance()), new AppSchedular());
            presenter.attachView(this);
            presenter.onCreate();
        }
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void setUpUI() {
        // isAdded guards against building the list while the fragment is leaving its host.
        if (mainActivity != null && isAdded()) {
            cardList.setLayoutManager(new LinearLayoutManager(mainActivity));
            // Passing this as the listener sends each row action to onItemClick.
            cardListAdapter = new CreditCardListRecyclerAdapter(cards, mainActivity, this);
            cardList.setAdapter(cardListAdapter);
            // The first load runs only once the adapter exists to show the result.
            updateUI();
        }
    }

    @Override
    protected void updateUI() {
        performRequest(() -> ((UserPresenter) presenter).doGetGenieCards());
    }

    /**
     * Action 1 removes the card, 3 makes it the primary one. Activating a card (2) has no call in
     * the API, so the user is told where it is done.
     */
    @Override
    public void onItemClick(int position, int action) {
        // The position is -1 while the row is being removed.
        if (mainActivity == null || !isAdded() || position < 0 || position >= cards.size()) {
            return;
        }
        // Example: with three cards, position 1 and action 1 send doDeleteGenieCards with the
        // second card's id, and the callback then reloads the list.
        String cardId = cards.get(position).getId_genie_card_details();
        switch (action) {
            case 1:
                performRequest(() -> ((UserPresenter) presenter).doDeleteGenieCards(cardId));
                break;
            case 2:
                // Only an alert is shown; no request is sent and no progress appears.
                ChargeNetAlert.show(mainActivity, getString(R.string.activate), getString(R.string.card_activation_message));
                break;
            case 3:
                performRequest(() -> ((UserPresenter) presenter).doChangePrimaryGenieCard(cardId));
                break;
        }
    }

    /**
     * Sends a card request under the progress overlay. Offline, the alert's Try again checks and
     * sends it again.
     */
    private void performRequest(Runnable request) {
        // If any guard fails, the request is dropped with no message and no progress.
        if (mainActivity != null && isAdded() && presenter != null) {
            if (!CommonUtils.getInstance().isNetworkConnected()) {
                ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Try again goes back through the guards and the network check; Cancel
                            // drops the request.
                            performRequest(request);
                        },
                        (dialog, which) -> dialog.dismiss());
            } else {
                showProgressBar();
                request.run();
            }
        }
    }

    public void onBack() {
        if (mainActivity != null && isAdded()) {
            // Popping the back stack returns to the screen that opened the card list.
            mainActivity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void showGenieCardResponse(CardResponse response) {
        hideProgressBar();
        // A null response keeps the current rows, while a response with no card list empties them.
        if (mainActivity != null && isAdded() && response != null) {
            cards.clear();
            if (response.getCards() != null) {
                cards.addAll(response.getCards());
            }
            cardListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is loaded again after a removal, whatever the answer, so it shows the server's
     * state.
     */
    @Override
    public void showGenieCardDeleteResponse(BaseResponse response) {
        hideProgressBar();
        updateUI();
    }

    @Override
    public void showChangePrimaryCardResponse(BaseResponse response) {
        // The list is loaded again, as after a removal, so the new primary card shows.
        hideProgressBar();
        updateUI();
    }

    @Override
    public void showMessage(String message) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, "Error", message);
        }
    }

    /**
     * The three card calls share the CARD_DETAILS tag; Try again loads the list again.
     */
    @Override
    public void showErrorMessage(String tag, String title, String message) {
        hideProgressBar();
        if (mainActivity != null && isAdded()) {
            ChargeNetAlert.show(mainActivity, title, message, getString(R.string.try_again), getString(R.string.cancel),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // The list is reloaded, and the failed removal or primary change is not
                        // sent again; the user has to repeat it.
                        updateUI();
                    },
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * This and the other empty callbacks belong to user calls this fragment never makes.
     */
    @Override
    public void showLoginResponse(LoginResponse response) {

    }

    @Override
    public void showLogOutResponse(BaseResponse response) {

    }

    @Override
    public void showCreateAccountResponse(BaseResponse response) {

    }

    @Override
    public void showCustomerResponse(CustomerResponse response) {

    }

    @Override
    public void showUpdateCustomerResponse(BaseResponse response) {

    }

    @Override
    public void showCheckUsernameResponse(BaseResponse response) {

    }

    @Override
    public void showCheckEmailResponse(BaseResponse response) {

    }

    @Override
    public void showActivateUserResponse(BaseResponse response) {

    }

    @Override
    public void showResendPinResponse(BaseResponse response) {

    }

    @Override
    public void showDuplicateEmailResponse(BaseResponse response) {

    }

    @Override
    public void showAddDeviceResponse(BaseResponse response) {

    }

    @Override
    public void showAddRDIFResponse(BaseResponse response) {

    }

    @Override
    public void showResetPasswordResponse(BaseResponse response) {

    }

    /**
     * The fragment has no controls to enable or disable, so both hooks are empty.
     */
    @Override
    public void enableView() {

    }

    @Override
    public void disableView() {

    }
}
