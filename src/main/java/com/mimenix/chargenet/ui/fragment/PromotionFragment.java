/*
 * Hosts the promotions screen: a two-tab pager of promotion lists and a reveal panel for redeeming
 * one promotion with a typed vendor ID. setUpUI links tabs and pager both ways, hides the panel
 * and asks the presenter for promotions; showGetPromotionResponse splits the reply into active and
 * other lists, kept in fields behind getters, and refreshes the selected tab's fragment.
 * showRedeemView stores the chosen promotion and reveal centre, onRedeem sends the request, and
 * showRedeemPromotionResponse or showErrorMessage shows the outcome. Clearing the stored promotion
 * after a success turns the panel's button into a close button.
 */
package com.mimenix.chargenet.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.mimenix.chargenet.R;
import com.mimenix.chargenet.common.CommonUtils;
import com.mimenix.chargenet.domain.PromotionServiceImplementation;
import com.mimenix.chargenet.dto.Promotion;
import com.mimenix.chargenet.lib.reveallayout.RevealLayout;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;
import com.mimenix.chargenet.model.rest.ChargeNetService;
import com.mimenix.chargenet.mvp.presenters.PromotionPresenter;
import com.mimenix.chargenet.mvp.presenters.PromotionPresenterImplementation;
import com.mimenix.chargenet.mvp.views.PromotionView;
import com.mimenix.chargenet.ui.adapter.PromotionPageAdapter;
import com.mimenix.chargenet.ui.custom.view.CNRoundedButton;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;
import com.mimenix.chargenet.util.AppSchedular;

import java.util.ArrayList;
import java.util.List;

public class PromotionFragment extends BaseFragment implements PromotionView, Animation.AnimationListener {

	@BindView(R.id.promo_tab_layout) TabLayout tabLayout;
	@BindView(R.id.promo_view_pager) ViewPager viewPager;
	@BindView(R.id.redeem_view) RevealLayout redeemView;
	@BindView(R.id.redeem_content_view) RelativeLayout redeemContentView;
	@BindView(R.id.btn_cover) ImageButton btnCover;
	@BindView(R.id.btn_action) CNRoundedButton btnRedeem;
	@BindView(R.id.img_status) ImageView imgStatus;
	@BindView(R.id.progress_bar) ProgressBar progressBar;
	@BindView(R.id.txt_vendor_id) EditText txtVendorId;

	private PromotionPageAdapter promotionPageAdapter;
	/**
	 * Reveal centre in this fragment's root view coordinates, set in showRedeemView and reused by
	 * onHideRedeemView so the panel collapses back to the same point.
	 */
	private int redeemViewBeginX;
	private int redeemViewBeginY;
	
	private String vendorId;

	/**
	 * Rebuilt by prepareData on each non-empty promotion response; null until the first one
	 * arrives.
	 */
	private List<Promotion> promotionList;
	private List<Promotion> redeemedList;
	
	/**
	 * Promotion the open redeem panel acts on; null means no redeem is pending, so the action
	 * button only closes the panel.
	 */
	private Promotion promotion;

	public List<Promotion> getPromotionList() {
		return promotionList;
	}

	public List<Promotion> getRedeemedList() {
		return redeemedList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_promotion, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void setUpToolBar() {

	}

	@Override
	protected void updateUI() {

	}

	@Override
	protected void initializePresenter() {
		// Without an activity no presenter is made, and the presenter null checks in
		// performGetPromotionsRequest and onRedeem then skip the requests.
		if (mainActivity != null) {
			PromotionServiceImplementation promotionService = new PromotionServiceImplementation(ChargeNetService.getPromotionInstance());
			presenter = new PromotionPresenterImplementation(mainActivity, promotionService, new AppSchedular());
			presenter.attachView(this);
			presenter.onCreate();
		}
	}

	@Override
	protected void setUpUI() {
		btnCover.setVisibility(View.INVISIBLE);

		// Initialize progress bar
		final int color = ResourcesCompat.getColor(getResources(), R.color.colorLightBlue, null);
		Drawable drawable = progressBar.getIndeterminateDrawable();
		drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		// Initialize tab layout
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.ongoing)));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.spot)));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// Initialize page adapter
		promotionPageAdapter = new PromotionPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT,
													    getActivity().getIntent(), this);

		// The adapter receives the activity's intent and this fragment; with
		// BEHAVIOR_SET_USER_VISIBLE_HINT its pages get setUserVisibleHint calls as they become
		// current.
		viewPager.setAdapter(promotionPageAdapter);
		// Swipes update the selected tab here, and the tab listener below moves the pager on taps,
		// keeping both in step.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		redeemView.setContentShown(false);
		redeemView.setOnTouchListener(null);

		// The spinner is shown here because performGetPromotionsRequest does not show it on the
		// online path.
		showProgressBar();
		performGetPromotionsRequest();
	}

	@Override
	public void disableView() {

	}

	@Override
	public void enableView() {

	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void showErrorMessage(String origin, String title, String message) {
		// Outside the open panel, a failure only hides the spinner and shows no message.
		hideProgressBar();
		// A failed redeem comes here, not to showRedeemPromotionResponse, while the panel is open.
		if (redeemView.isContentShown()) {
			showRedeemPromotionResponse(null);
		}
	}

	@Override
	public void showGetPromotionResponse(PromotionResponse promotionResponse) {
		hideProgressBar();

		// A null or empty list leaves the stored lists as they were and asks the selected tab's
		// fragment to show its empty notice.
		if (promotionResponse.getPromotions() != null &&
            promotionResponse.getPromotions().size() > 0) {
			prepareData(promotionResponse.getPromotions());
		} else {
			PromoContentFragment promoContentFragment = (PromoContentFragment) getSelectedFragment();
			promoContentFragment.showEmptyNotification();
		}
	}

	@Override
	public void showRedeemPromotionResponse(BaseResponse baseResponse) {
		// Responses can arrive after the fragment is detached; getString needs it attached, so the
		// update is dropped then.
		if (mainActivity == null || !isAdded()) {
			return;
		}
		// A null response (a failed request, passed on by showErrorMessage) or any non-null error
		// message counts as failure, even an empty one.
		if (baseResponse == null || baseResponse.getErrorMessage() != null) {
			// promotion is kept on failure, so the Try again button runs onRedeem and resends the
			// same request.
			btnRedeem.setText(getString(R.string.try_again));
			progressBar.setVisibility(View.INVISIBLE);
			imgStatus.setColorFilter(Color.RED);
			imgStatus.setVisibility(View.VISIBLE);
			imgStatus.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.animated_failure));
			((Animatable) imgStatus.getDrawable()).start();
		} else {
			// Redeemed: the button now reads OK and closes the panel, and the lists are loaded again.
			promotion = null;
			btnRedeem.setText(getString(R.string.ok));
			imgStatus.setColorFilter(Color.GREEN);
			progressBar.setVisibility(View.INVISIBLE);
			imgStatus.setVisibility(View.VISIBLE);
			imgStatus.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.animated_success));
			((Animatable) imgStatus.getDrawable()).start();
			performGetPromotionsRequest();
		}
	}

	/**
	 * Opens the redeem panel for a promotion, revealed from the centre of the tapped row button.
	 */
	public void showRedeemView(Promotion promotion, View source) {
		this.promotion = promotion;
		int[] sourceLocation = new int[2];
		int[] rootLocation = new int[2];
		source.getLocationInWindow(sourceLocation);
		getView().getLocationInWindow(rootLocation);
		// Centre of the source view relative to this fragment's root: a source at (300, 800) in
		// the window, root at (0, 200) and a 100x60 source give (350, 630).
		redeemViewBeginX = sourceLocation[0] - rootLocation[0] + source.getWidth() / 2;
		redeemViewBeginY = sourceLocation[1] - rootLocation[1] + source.getHeight() / 2;

		btnRedeem.setText(getString(R.string.redeem));
		imgStatus.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		// The cover button is visible while the panel is open and made invisible again in
		// onAnimationEnd once it has closed.
		btnCover.setVisibility(View.VISIBLE);
		redeemContentView.setVisibility(View.VISIBLE);
		redeemView.show(redeemViewBeginX, redeemViewBeginY, this);
	}

	public void performGetPromotionsRequest() {
		if (mainActivity != null && isAdded()) {
			// Offline, the spinner is hidden and a dialog offers Try again, which shows the
			// spinner and calls this method again, or Cancel, which just dismisses.
			if (!CommonUtils.getInstance().isNetworkConnected()) {
				hideProgressBar();
				ChargeNetAlert.show(mainActivity, getString(R.string.warning), getString(R.string.internet_connection_lost), getString(R.string.try_again), getString(R.string.cancel),
					(dialog, which) -> {
						dialog.dismiss();
						showProgressBar();
						performGetPromotionsRequest();
					},
					(dialog, which) -> dialog.dismiss());
			} else {
				if (presenter != null) {
					((PromotionPresenter) presenter).getPromotions();
				}
			}
		}
	}

	private BaseFragment getSelectedFragment() {
		BaseFragment baseFragment;
		// Position 1 maps to the spot fragment, 2 to the redeemed fragment, and anything else,
		// including 0 and the -1 TabLayout returns with no selection, to the ongoing fragment.
		int position = tabLayout.getSelectedTabPosition();

		switch (position) {
			case 1:
				baseFragment = promotionPageAdapter.getSpotPromoFragment();
				break;
			case 2:
				baseFragment = promotionPageAdapter.getRedeemedPromoFragment();
				break;
			default:
				baseFragment = promotionPageAdapter.getOngoingPromoFragment();
				break;
		}

		return baseFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after both reveal and hide; only after a hide, when content is no longer shown, are
		// the panel, its content and the cover taken out of view.
		if (!redeemView.isContentShown()) {
			redeemView.setVisibility(View.GONE);
			redeemContentView.setVisibility(View.GONE);
			btnCover.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@OnClick(R.id.btn_cancel)
	public void onHideRedeemView() {
		// Collapses toward the stored reveal centre; onAnimationEnd then hides the views.
		redeemView.hide(redeemViewBeginX, redeemViewBeginY, this);
	}

	/**
	 * Sends the redeem request for the panel's promotion with the vendor ID typed in the panel; the
	 * response shows the outcome. After a successful redeem the button closes the panel instead.
	 */
	@OnClick(R.id.btn_action)
	public void onRedeem() {
		// After a successful redeem promotion is null, so the button acts as OK and closes the
		// panel.
		if (promotion == null) {
			onHideRedeemView();
		} else if (presenter != null) {
			imgStatus.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// Spaces around the typed vendor ID are trimmed; an empty field is still sent as an
			// empty string.
			vendorId = txtVendorId.getText().toString().trim();
			((PromotionPresenter) presenter).redeemPromotion(promotion.getPromoID(), promotion.getCouponID(), vendorId);
		}
	}

	private void prepareData(List<Promotion> promotions) {
		// Both lists are replaced with new objects on each call, so a caller holding an earlier
		// list keeps the old contents.
		promotionList = new ArrayList<>();
		redeemedList = new ArrayList<>();

		for (Promotion promotion : promotions) {
			// isActive is a string: "true" in any letter case goes to promotionList, any other
			// value to redeemedList.
			if (promotion.getIsActive().equalsIgnoreCase("true")) {
				promotionList.add(promotion);
			} else {
				redeemedList.add(promotion);
			}
		}

		BaseFragment baseFragment = getSelectedFragment();
		baseFragment.updateUI();
	}
}
