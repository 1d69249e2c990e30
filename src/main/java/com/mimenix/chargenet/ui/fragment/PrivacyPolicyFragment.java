/*
 * Shows a web page in a WebView with JavaScript enabled, with a progress indicator while a page
 * loads and a back button that pops the activity's back stack. setUpUI does all the setup: it
 * attaches a WebViewClient that shows and hides the indicator, then loads the page. Subclasses can
 * change the layout through getLayoutId and the page through getPageUrl. The presenter, toolbar
 * and update hooks do nothing here.
 */
package com.mimenix.chargenet.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.ui.util.ChargeNetAlert;

public class PrivacyPolicyFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initializePresenter() {

    }

    @Override
    protected void setUpUI() {

        if (mainActivity != null && isAdded()) {

            WebSettings webSettings = webView.getSettings();

            // Each callback checks the activity and attachment first, since a page event can
            // arrive after the fragment has left its activity.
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

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // The default WebViewClient answer lets links load inside this WebView rather
                    // than in another app.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });

            webSettings.setJavaScriptEnabled(true);
            // Scroll bars are drawn over the page content instead of taking space beside it.
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(getPageUrl());
        }

    }

    /** The layout, with web_view and btn_back; TermsConditionsFragment and TopUpFragment give theirs. */
    protected int getLayoutId() {
        return R.layout.fragment_privacy_policy;
    }

    /**
     * Address that setUpUI loads; a subclass can override it to show another page in the same
     * layout.
     */
    protected String getPageUrl() {
        return "https://portal.example/PrivacyPolicy";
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

    @OnClick(R.id.btn_back)
    public void onBack() {
        if(mainActivity != null && isAdded()) {

            // Removes this fragment by popping one entry from the activity's back stack.
            mainActivity.getSupportFragmentManager().popBackStack();

        }
    }
}
