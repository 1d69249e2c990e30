/*
 * Shows a charging summary, eco impact, total cost, total charge and total time, in four text
 * views. Each time the fragment is made visible, setUpUI fills the views with placeholder values,
 * logs an analytics screen view and asks the transaction presenter for the summary;
 * showSummaryResponse then writes the returned values. The computed impact is kept in a field so
 * the right-hand button's dialog can choose between an impact message and a no-impact message.
 */
package com.mimenix.chargenet.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.TransactionServiceImplementation;
import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.TransactionPresenter;
import com.mimenix.chargenet.mvp.presenters.TransactionPresenterImplementation;
import com.mimenix.chargenet.mvp.views.TransactionView;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.Locale;

public class SummaryFragment extends BaseFragment implements TransactionView {

	@BindView(R.id.txt_eco_impact) TextView txtEcoImpact;
	@BindView(R.id.txt_total_cost) TextView txtTotalCost;
	@BindView(R.id.txt_total_charge) TextView txtTotalCharge;
	@BindView(R.id.txt_total_time) TextView txtTotalTime;

	/**
	 * Eco impact from the last summary; stays 0.0 until one arrives, which makes onRightClick show
	 * the no-impact message.
	 */
	private double impact;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_summary, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		// isViewVisible gates setUpUI, so hiding the page makes the call below do nothing, and
		// showing it reruns the placeholders and the request.
		this.isViewVisible = isVisible;
		setUpUI();
	}

	@Override
	protected void updateUI() {

	}

	@Override
	protected void setUpToolBar() {

	}

	@Override
	protected void initializePresenter() {
		// Without an activity the presenter stays null and performRequest sends nothing.
		if (mainActivity != null) {
			TransactionServiceImplementation transactionService = new TransactionServiceImplementation(ChargeNetService.getTransactionInstance());
			presenter = new TransactionPresenterImplementation(mainActivity, transactionService, new AppSchedular());
			presenter.attachView(this);
			presenter.onCreate();
		}
	}

	@Override
	protected void setUpUI() {
		// getView is null before onCreateView, and setUserVisibleHint can be called that early.
		if (isViewVisible && getView() != null) {
			setUpGoogleAnalytics();

			final float ecoUnitProportion = 0.75f;
			final float unitProportion = 0.7f;
			final int startIndex = 0;
			final int costUnitEnd = 3;
			final int chargeUnitLength = 2;
			final int timeUnitLength = 3;
			final int flags = 0;

			String defaultValue = getString(R.string.default_value);

			SpannableString ss = new SpannableString(getString(R.string.value_eco_impact, defaultValue));
			// Smaller spans: the last character of the eco text at 75% size, and at 70% the first
			// three characters of the cost text and the last two and three characters of the
			// charge and time texts.
			ss.setSpan(new RelativeSizeSpan(ecoUnitProportion), ss.length() - 1, ss.length(), flags);
			txtEcoImpact.setText(ss);

			ss = new SpannableString(getString(R.string.value_total_cost, defaultValue));
			ss.setSpan(new RelativeSizeSpan(unitProportion), startIndex, costUnitEnd, flags);
			txtTotalCost.setText(ss);

			ss = new SpannableString(getString(R.string.value_total_charge, defaultValue));
			ss.setSpan(new RelativeSizeSpan(unitProportion), ss.length() - chargeUnitLength, ss.length(), flags);
			txtTotalCharge.setText(ss);

			ss = new SpannableString(getString(R.string.value_total_time, defaultValue));
			ss.setSpan(new RelativeSizeSpan(unitProportion), ss.length() - timeUnitLength, ss.length(), flags);
			txtTotalTime.setText(ss);

			performRequest();
		}
	}

	private void setUpGoogleAnalytics() {
		if (mainActivity != null && isAdded()) {
			BaseApplication application = (BaseApplication) mainActivity.getApplication();
			Tracker mTracker = application.getDefaultTracker();
			// Screen name sent with one screen-view hit per visible setup.
			mTracker.setScreenName("GOOGLE_TRACKING_ANDROID_SUMMARY");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	@OnClick(R.id.btn_right)
	public void onRightClick() {
		if (isAdded()) {
			String title = getString(R.string.eco_title);
			String message;
			// impact is positive only after a summary with positive energy; the message reuses the
			// eco text as displayed.
			if (impact > 0) {
				message = getString(R.string.eco_message, txtEcoImpact.getText().toString());
			} else {
				message = getString(R.string.eco_no_impact);
			}

			ChargeNetAlert.show(mainActivity, title, message);
		}
	}

	@Override
	public void disableView() {

	}

	@Override
	public void enableView() {

	}

	@Override
	public void showMessage(String message) {
		hideProgressBar();
	}

	@Override
	public void showErrorMessage(String origin, String title, String message) {
		hideProgressBar();

		// Only failures whose origin is "SUMMARY" get a retry dialog; other origins just hide the
		// spinner.
		if (origin.contentEquals("SUMMARY") && mainActivity != null && isAdded()) {
			ChargeNetAlert.show(mainActivity, title, message, getString(R.string.try_again), getString(R.string.cancel),
			(dialog, which) -> {
				dialog.dismiss();
				performRequest();
			},
			(dialog, which) -> dialog.dismiss());
		}
	}

	@Override
	public void showBalanceHistory(BalanceHistoryResponse balanceHistoryResponse) {

	}

	@Override
	public void showBalanceResponse(BaseResponse balanceResponse) {

	}

	@Override
	public void showSummaryResponse(SummaryResponse summaryResponse) {
		// Total energy feeds both the eco impact and the total charge text.
		setEcoImpact(summaryResponse.getTotal_energy());
		setTotalCost(summaryResponse.getTotal_cost());
		setTotalCharge(summaryResponse.getTotal_energy());
		setTotalTime(summaryResponse.getTotal_time());

		hideProgressBar();
	}

	private void setEcoImpact(String totalEnergy) {
		if (isAdded()) {
			// Impact is the energy times 1.35: "10" gives 13.5, shown as "13.50", and
			// Locale.ENGLISH makes the decimal mark a dot; null or empty gives 0.0.
			impact = totalEnergy != null && !totalEnergy.isEmpty() ? Double.parseDouble(totalEnergy) * 1.35 : 0.0;
		}

		if (isAdded()) {
			txtEcoImpact.setText(getString(R.string.value_eco_impact, String.format(Locale.ENGLISH, "%.2f", impact)));
		}
	}

	private void setTotalCost(String totalCost) {
		if (isAdded()) {
			// A null or empty value shows the default placeholder string instead, as in the two
			// setters below.
			String value = totalCost == null || totalCost.isEmpty() ? getString(R.string.default_value) : totalCost;
			txtTotalCost.setText(getString(R.string.value_total_cost, value));
		}
	}

	private void setTotalCharge(String totalCharge) {
		if (isAdded()) {
			String value = totalCharge == null || totalCharge.isEmpty() ? getString(R.string.default_value) : totalCharge;
			txtTotalCharge.setText(getString(R.string.value_total_charge, value));
		}
	}

	private void setTotalTime(String totalTime) {
		if (isAdded()) {
			String value = totalTime == null || totalTime.isEmpty() ? getString(R.string.default_value) : totalTime;
			txtTotalTime.setText(getString(R.string.value_total_time, value));
		}
	}

	private void performRequest() {
		if (mainActivity != null && isAdded()) {
			// Offline, a dialog offers Try again, which calls this method again, or Cancel; the
			// spinner is shown only when a request is actually sent.
			if (!CommonUtils.getInstance().isNetworkConnected()) {
				ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel),
						(dialog, which) -> {
							dialog.dismiss();
							performRequest();
						},
						(dialog, which) -> dialog.dismiss());
			} else {
				if (presenter != null) {
					showProgressBar();
					((TransactionPresenter) presenter).getSummary();
				}
			}
		}
	}
}
