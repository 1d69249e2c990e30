package com.mimenix.chargenet.ui.fragment;

import com.mimenix.chargenet.R;

/**
 * The top-up tab. The API has no top-up call, so the portal's top-up page is shown as
 * PrivacyPolicyFragment shows its page, from the portal address set by chargenet.url.portal.
 */
public class TopUpFragment extends PrivacyPolicyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_up;
    }

    @Override
    protected String getPageUrl() {
        // The setting is read on every call and must end without a slash, since "/TopUp" is
        // appended as is.
        return System.getProperty("chargenet.url.portal", "https://portal.evservice.example") + "/TopUp";
    }
}
