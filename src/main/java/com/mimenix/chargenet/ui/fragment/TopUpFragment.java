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
 * The top-up tab. The API has no top-up call, so the portal's top-up page is shown in a WebView,
 * from the portal address set by chargenet.url.portal.
 */
public class TopUpFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_up, container, false);
        webView = view.findViewById(R.id.web_view);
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
            webView.loadUrl(System.getProperty("chargenet.url.portal", "https://portal.evservice.example") + "/TopUp");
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
}
