package com.mimenix.chargenet.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;

/**
 * Shows the terms and conditions page in a WebView, over the current page, as
 * PrivacyPolicyFragment shows the privacy policy; the back button pops it.
 */
public class TermsConditionsFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        webView = view.findViewById(R.id.web_view);
        view.findViewById(R.id.btn_back).setOnClickListener(v -> onBack());
        return view;
    }

    @Override
    protected void initializePresenter() {

    }

    @Override
    protected void setUpUI() {
        if (mainActivity != null && isAdded()) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (mainActivity != null && isAdded()) {
                        ChargeNetAlert.showProgressBar(mainActivity);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mainActivity != null && isAdded()) {
                        ChargeNetAlert.hideProgressBar(mainActivity);
                    }
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl("https://portal.evnetwork.example/TermsAndConditions");
        }
    }

    @Override
    protected void setUpToolBar() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void disableView() {
    }

    @Override
    public void enableView() {
    }

    public void onBack() {
        if (mainActivity != null && isAdded()) {
            mainActivity.getSupportFragmentManager().popBackStack();
        }
    }
}
